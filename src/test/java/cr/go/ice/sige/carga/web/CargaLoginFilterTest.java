/*
 * Exercises CargaLoginFilter against a mock filter chain. Each call builds and initialises a new
 * filter with usuarioDefecto set to 1 and runs it over a new request. The tests check which user
 * ends up in the session under "usuarioCarga", and that the chain is cut with status 401 when user
 * 1 is missing from the database.
 */
package cr.go.ice.sige.carga.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cr.go.ice.sige.carga.PruebaBase;
import cr.go.ice.sige.carga.domain.UsuarioCarga;
import cr.go.ice.sige.carga.web.filters.CargaLoginFilter;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;

public class CargaLoginFilterTest extends PruebaBase {

	/**
	 * Each call creates a new filter and a new request, so only the shared session carries state
	 * from one call to the next.
	 */
	private MockFilterChain filtrar(String... parametros) throws Exception {
		CargaLoginFilter filtro = new CargaLoginFilter();
		MockFilterConfig configuracion = new MockFilterConfig(SERVLET_CONTEXT);
		configuracion.addInitParameter("usuarioDefecto", "1"); // como en web.xml
		filtro.init(configuracion);
		MockFilterChain cadena = new MockFilterChain();
		peticion(parametros);
		filtro.doFilter(request, response, cadena);
		return cadena;
	}

	@Test
	public void poneAlUsuarioUnoEnLaSesion() throws Exception {
		contexto();
		MockFilterChain cadena = filtrar();
		// A request recorded on the chain means the filter passed it on.
		assertNotNull("la peticion sigue", cadena.getRequest());
		assertEquals(Long.valueOf(1), ((UsuarioCarga) sesion.get("usuarioCarga")).getNuCedula());
	}

	@Test
	public void tomaAlUsuarioQueSeIdentificaYLoMantieneEnLaSesion() throws Exception {
		UsuarioCarga usuario = usuario();
		filtrar("j_username", usuario.getNuCedula().toString());
		// The second call sends no j_username, so the cedula checked after it must come from the
		// session kept by the first call and not from the default user.
		filtrar();
		assertEquals(usuario.getNuCedula(), ((UsuarioCarga) sesion.get("usuarioCarga")).getNuCedula());
	}

	@Test
	public void respondeNoAutorizadoSinElUsuarioUno() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) bean("dataSource"));
		// Referential integrity is turned off so user 1 can be deleted despite rows that reference
		// it; the finally block reinserts the row and turns the check back on so later tests still
		// find the administrator.
		jdbc.execute("SET REFERENTIAL_INTEGRITY FALSE");
		jdbc.update("delete from USUARIO_CARGA where NU_CEDULA = 1");
		try {
			MockFilterChain cadena = filtrar();
			assertEquals(401, response.getStatus());
			// A null request on the chain means doFilter stopped without calling the next element.
			assertNull(cadena.getRequest());
		} finally {
			jdbc.update("insert into USUARIO_CARGA (NU_CEDULA, NOMBRE, APELLIDOS) values (1, 'Administrador', 'del Sistema')");
			jdbc.execute("SET REFERENTIAL_INTEGRITY TRUE");
		}
	}
}
