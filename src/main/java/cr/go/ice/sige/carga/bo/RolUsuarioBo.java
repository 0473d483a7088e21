/*
 * Business contract for RolUsuario entries. Add, modify and delete may throw BussinessError, while
 * the other methods check existence, list all entries or those matching a probe, fetch one entry,
 * or return the getRolUsuarioVencidos results for a UsuarioCarga.
 */
package cr.go.ice.sige.carga.bo;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.domain.RolUsuario;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.List;

public interface RolUsuarioBo {

	public void agregar(RolUsuario rolUsuario) throws BussinessError;
	
	public void eliminar(RolUsuario rolUsuario) throws BussinessError;
	
	public boolean existe(RolUsuario rolUsuario);
	
	public List<RolUsuario> getRolUsuarios();
	
	public List<RolUsuario> getRolUsuarios(RolUsuario rolUsuario);
	
	public void modificar(RolUsuario rolUsuario) throws BussinessError;
	
	public RolUsuario getRolUsuario(RolUsuario rolUsuario);
	
	public List<RolUsuario> getRolUsuarioVencidos(UsuarioCarga usuario);
}
