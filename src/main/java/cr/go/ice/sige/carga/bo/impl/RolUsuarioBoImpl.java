/*
 * Passes every role-user operation straight to a RolUsuarioDao, adding no checks of its own. This
 * covers insert, update and delete, single and by-example lookups, and a user's expired
 * assignments. BussinessError from the DAO is not caught and reaches the caller unchanged.
 */
package cr.go.ice.sige.carga.bo.impl;

import com.vvs.bussiness.BussinessError;
import com.vvs.bussiness.BussinessObject;

import cr.go.ice.sige.carga.bo.RolUsuarioBo;
import cr.go.ice.sige.carga.dao.RolUsuarioDao;
import cr.go.ice.sige.carga.domain.RolUsuario;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.List;

public class RolUsuarioBoImpl extends BussinessObject implements RolUsuarioBo {

	/**
	 * Only state of the class and read by every business method; setRolUsuarioDao must run first,
	 * or each call throws NullPointerException.
	 */
	private RolUsuarioDao rolUsuarioDao;


	public void agregar(RolUsuario rolUsuario) throws BussinessError {
		rolUsuarioDao.agregar(rolUsuario);		
	}

	public void eliminar(RolUsuario rolUsuario) throws BussinessError {
		rolUsuarioDao.eliminar(rolUsuario);		
	}

	public boolean existe(RolUsuario rolUsuario) {
		return rolUsuarioDao.existe(rolUsuario);
	}

	public List<RolUsuario> getRolUsuarios() {
		return rolUsuarioDao.getRolUsuarios();
	}
	public List<RolUsuario> getRolUsuarios(RolUsuario rolUsuario) {
		return rolUsuarioDao.getRolUsuarios(rolUsuario);
	}

	public void modificar(RolUsuario rolUsuario) throws BussinessError {
		rolUsuarioDao.modificar(rolUsuario);		
	}

	public RolUsuarioDao getRolUsuarioDao() {
		return rolUsuarioDao;
	}

	public void setRolUsuarioDao(RolUsuarioDao rolUsuarioDao) {
		this.rolUsuarioDao = rolUsuarioDao;
	}
	public RolUsuario getRolUsuario(RolUsuario rolUsuario) {
		return rolUsuarioDao.getRolUsuario(rolUsuario);
	}

	/**
	 * Returns whatever the DAO selects as this user's expired assignments, with no filtering here.
	 */
	public List<RolUsuario> getRolUsuarioVencidos(UsuarioCarga usuario) {
		return rolUsuarioDao.getRolUsuarioVencidos(usuario);
	}

}
