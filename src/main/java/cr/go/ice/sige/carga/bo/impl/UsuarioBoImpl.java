/*
 * Relays user create, update, delete, existence and lookup calls to a UsuarioDao without logic of
 * its own, so the DAO decides every result. setUsuarioDao must be called first, because until then
 * the field is null.
 */
package cr.go.ice.sige.carga.bo.impl;

import com.vvs.bussiness.BussinessError;
import com.vvs.bussiness.BussinessObject;

import cr.go.ice.sige.carga.bo.UsuarioBo;
import cr.go.ice.sige.carga.dao.UsuarioDao;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.List;

public class UsuarioBoImpl extends BussinessObject implements UsuarioBo {

	private UsuarioDao usuarioDao;
	
	public void agregar(UsuarioCarga usuarioCarga) throws BussinessError {
		usuarioDao.agregar(usuarioCarga);}

	public void modificar(UsuarioCarga usuarioCarga) throws BussinessError {
		usuarioDao.modificar(usuarioCarga);}

	public void eliminar(UsuarioCarga usuarioCarga) throws BussinessError {
		usuarioDao.eliminar(usuarioCarga);}

	public boolean existe(UsuarioCarga usuarioCarga) {
		return usuarioDao.existe(usuarioCarga);}

	/**
	 * Raw List, as UsuarioDao declares it; callers cast the elements themselves.
	 */
	public List getUsuarios() {
		return usuarioDao.getUsuarios();}
	
	@SuppressWarnings("unchecked")
	public List getUsuarioN(UsuarioCarga usuarioCarga) {
		return usuarioDao.getUsuarioN(usuarioCarga);}

	public UsuarioCarga getUsuario(Long cedula) {
		return usuarioDao.getUsuario(cedula);}
	
	public UsuarioDao getUsuarioDao() {return usuarioDao;}

	public void setUsuarioDao(UsuarioDao usuarioDao) {
		this.usuarioDao = usuarioDao;}

}
