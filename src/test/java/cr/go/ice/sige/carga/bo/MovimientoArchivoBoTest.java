/*
 * Checks the movement queries by date range, by application and by the roles of a consulting user,
 * and checks that the display names come back filled. datos writes three movements for one user:
 * 10 days ago in application A, 11 days ago in B and 40 days ago in A, with each application under
 * its own role.
 */
package cr.go.ice.sige.carga.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cr.go.ice.sige.carga.PruebaBase;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.MovimientoArchivo;
import cr.go.ice.sige.carga.domain.MovimientoArchivoId;
import cr.go.ice.sige.carga.domain.RolArchivo;
import cr.go.ice.sige.carga.domain.TipoArchivo;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class MovimientoArchivoBoTest extends PruebaBase {

	private MovimientoArchivoBo movimientoArchivoBo;
	private UsuarioCarga usuario;
	private RolArchivo rolA;
	private Aplicacion aplicacionA, aplicacionB;
	private TipoArchivo categoriaA;

	@Before
	public void datos() throws Exception {
		movimientoArchivoBo = bean("movimientoArchivoBo");
		usuario = usuario();
		rolA = rol();
		aplicacionA = aplicacion(rolA);
		aplicacionB = aplicacion(rol());
		categoriaA = categoria(aplicacionA, null, usuario);
		TipoArchivo categoriaB = categoria(aplicacionB, null, usuario);
		movimiento(10, categoriaA, "reciente.pdf");
		movimiento(11, categoriaB, "otra.pdf");
		movimiento(40, categoriaA, "viejo.pdf");
	}

	private void movimiento(int diasAtras, TipoArchivo categoria, String nombre) throws Exception {
		// 40 days is 3,456,000,000 ms, beyond the int range; the long factor keeps the product
		// exact.
		Date fecha = new Date(System.currentTimeMillis() - diasAtras * 86400000L);
		// The file code is a fixed 7, since the assertions check only names, dates and
		// applications.
		movimientoArchivoBo.agregar(new MovimientoArchivo(new MovimientoArchivoId(fecha, usuario.getNuCedula()),
				categoria.getCodigoTipoArchivo(), 7L, nombre, "Agregar Archivo",
				categoria.getAplicacion().getCodigoAplicacion()));
	}

	/** Nombres de los archivos de los movimientos del usuario de esta prueba. */
	private List<String> nombres(List<MovimientoArchivo> movimientos) {
		List<String> nombres = new ArrayList<String>();
		for (MovimientoArchivo movimiento : movimientos) {
			// Keeps only this test's user, because the shared context may also return movements
			// written by other tests.
			if (usuario.getNuCedula().equals(movimiento.getId().getUsuario())) {
				nombres.add(movimiento.getNombreArchivo());
			}
		}
		return nombres;
	}

	@Test
	public void filtraPorRangoYAplicacionYLlenaLosNombres() {
		Date desde = new Date(System.currentTimeMillis() - 20 * 86400000L);
		Aplicacion todas = new Aplicacion();
		// Code 0 asks for every application, as the first assertion shows.
		todas.setCodigoAplicacion(0);
		List<MovimientoArchivo> lista = movimientoArchivoBo.getMovimientoArchivos(desde, new Date(), todas);
		// The 20-day window keeps the movements from 10 and 11 days ago, newest first, and drops
		// the one from 40 days ago.
		assertEquals(List.of("reciente.pdf", "otra.pdf"), nombres(lista));

		lista = movimientoArchivoBo.getMovimientoArchivos(desde, new Date(), aplicacionA);
		assertEquals(List.of("reciente.pdf"), nombres(lista));
		for (MovimientoArchivo movimiento : lista) {
			assertEquals(aplicacionA.getCodigoAplicacion(), movimiento.getCodigoAplicacion());
		}
		MovimientoArchivo movimiento = lista.get(0);
		assertEquals(aplicacionA.getNombre(), movimiento.getNombreAplicacion());
		assertEquals(categoriaA.getTitulo(), movimiento.getNombreTipoArchivo());
		// The user name is built as nombre, a space, then apellidos.
		assertEquals("Ana " + usuario.getApellidos(), movimiento.getNombreUsuario());
	}

	@Test
	public void porRolSoloDaLasAplicacionesDelRol() throws Exception {
		UsuarioCarga consultor = usuario();
		// consultor holds rolA for 30 more days and wrote none of the movements, so only the role
		// decides which applications are visible.
		asignar(consultor, rolA, 30);
		Date desde = new Date(System.currentTimeMillis() - 20 * 86400000L);
		Aplicacion todas = new Aplicacion();
		todas.setCodigoAplicacion(0);
		List<MovimientoArchivo> lista = movimientoArchivoBo.getMovimientoArchivosPorRol(desde, new Date(), todas, consultor);
		assertEquals(List.of("reciente.pdf"), nombres(lista));
		// Asking for application B as a user without B's role returns nothing.
		assertTrue(nombres(movimientoArchivoBo.getMovimientoArchivosPorRol(desde, new Date(), aplicacionB, consultor)).isEmpty());
		assertEquals(aplicacionA.getNombre(), lista.get(0).getNombreAplicacion());
	}
}
