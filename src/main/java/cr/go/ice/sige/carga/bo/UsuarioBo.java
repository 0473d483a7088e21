/*
 * Business contract for UsuarioCarga records. getUsuarios and getUsuarioN return raw Lists, so
 * callers must cast each element themselves, and getUsuario looks up one user by Long codigo.
 */
package cr.go.ice.sige.carga.bo;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.List;

public interface UsuarioBo {

	public void agregar(UsuarioCarga usuario) throws BussinessError;
	
	public void modificar(UsuarioCarga usuario) throws BussinessError;
	
	public void eliminar(UsuarioCarga usuario) throws BussinessError;
	
	public boolean existe(UsuarioCarga usuario);
	
	public List getUsuarios();
	
	public List getUsuarioN(UsuarioCarga usuario);

	public UsuarioCarga getUsuario(Long codigo);
}
