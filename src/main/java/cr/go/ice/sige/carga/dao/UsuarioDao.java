/*
 * Persistence contract for UsuarioCarga users; the list methods use raw List types, so callers
 * cast the results, and single lookup is by cedula.
 */
package cr.go.ice.sige.carga.dao;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.List;

public interface UsuarioDao {

	public void agregar(UsuarioCarga usuarioCarga) throws BussinessError;
	public void modificar(UsuarioCarga usuarioCarga) throws BussinessError;
	public void eliminar(UsuarioCarga usuarioCarga) throws BussinessError;
	public boolean existe(UsuarioCarga usuarioCarga);

	public List getUsuarios();
	
	public List getUsuarioN(UsuarioCarga usuarioCarga);

	public UsuarioCarga getUsuario(Long cedula);

}
