/*
 * Persistence contract for role-user assignments, each of whose methods RolUsuarioBoImpl exposes
 * one for one. AplicacionDaoHB separately reads RolUsuario.fechaExpiracion to keep only unexpired
 * roles.
 */
package cr.go.ice.sige.carga.dao;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.domain.RolUsuario;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.List;

public interface RolUsuarioDao {

	public void agregar(RolUsuario rolUsuario) throws BussinessError;
	public void eliminar(RolUsuario rolUsuario) throws BussinessError;
	public boolean existe(RolUsuario rolUsuario);

	public List<RolUsuario> getRolUsuarios();
	public List<RolUsuario> getRolUsuarios(RolUsuario rolUsuario);
	public void modificar(RolUsuario rolUsuario) throws BussinessError;
	public RolUsuario getRolUsuario(RolUsuario rolUsuario);
	public List<RolUsuario> getRolUsuarioVencidos(UsuarioCarga usuario);

}
