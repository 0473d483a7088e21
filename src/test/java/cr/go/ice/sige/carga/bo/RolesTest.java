/*
 * Checks how role expiry filters what a user gets. AplicacionBo must only expose applications
 * whose role the user holds in a current assignment. RolUsuarioBo must report as expired only the
 * roles with no current assignment left, giving the latest expired assignment of each.
 */
package cr.go.ice.sige.carga.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cr.go.ice.sige.carga.PruebaBase;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.RolArchivo;
import cr.go.ice.sige.carga.domain.RolUsuario;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.List;

import org.junit.Test;

public class RolesTest extends PruebaBase {

	@Test
	public void aplicacionesSoloPorRolesVigentes() throws Exception {
		AplicacionBo aplicacionBo = bean("aplicacionBo");
		UsuarioCarga usuario = usuario();
		RolArchivo vigente = rol(), vencido = rol();
		// A positive offset yields an assignment that still counts and a negative one an expired
		// assignment, as the assertions below rely on.
		asignar(usuario, vigente, 10);
		asignar(usuario, vencido, -3);
		Aplicacion permitida = aplicacion(vigente), negada = aplicacion(vencido);

		assertEquals(List.of(permitida), aplicacionBo.getAplicaciones(usuario));
		assertEquals(permitida.getNombre(), aplicacionBo.buscarAplicacionConRol(permitida, usuario).getNombre());
		// A denied application comes back as an empty Aplicacion rather than null, so the check is
		// equality with a fresh instance.
		assertEquals(new Aplicacion(), aplicacionBo.buscarAplicacionConRol(negada, usuario));
	}

	@Test
	public void vencidosSoloLosRolesSinAsignacionVigente() throws Exception {
		RolUsuarioBo rolUsuarioBo = bean("rolUsuarioBo");
		UsuarioCarga usuario = usuario();
		RolArchivo renovado = rol(), vencido = rol();
		// renovado has both an expired and a current assignment, and the current one must keep it
		// out of the expired list.
		asignar(usuario, renovado, -5);
		asignar(usuario, renovado, 5);
		asignar(usuario, vencido, -10);
		// Of the two expired assignments of vencido, at -10 and -2, only the later one kept here
		// is expected.
		RolUsuario ultimo = asignar(usuario, vencido, -2);

		List<RolUsuario> vencidos = rolUsuarioBo.getRolUsuarioVencidos(usuario);
		assertEquals(List.of(ultimo), vencidos);
		assertEquals(vencido.getDescripcion(), vencidos.get(0).getRolArchivo().getDescripcion());
		// A user with no assignments yields an empty list, not null.
		assertTrue(rolUsuarioBo.getRolUsuarioVencidos(usuario()).isEmpty());
	}
}
