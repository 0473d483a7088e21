/*
 * Implements RolArchivoBo by forwarding each call unchanged to RolArchivoDao, so results and any
 * BussinessError come straight from the DAO. The DAO is injected through setRolArchivoDao and must
 * be set before any call.
 */
package cr.go.ice.sige.carga.bo.impl;

import com.vvs.bussiness.BussinessError;
import com.vvs.bussiness.BussinessObject;

import cr.go.ice.sige.carga.bo.RolArchivoBo;
import cr.go.ice.sige.carga.dao.RolArchivoDao;
import cr.go.ice.sige.carga.domain.RolArchivo;

import java.util.List;

public class RolArchivoBoImpl extends BussinessObject implements RolArchivoBo {

	/**
	 * Stays null until injected, and every method dereferences it.
	 */
	private RolArchivoDao rolArchivoDao;

	public void agregar(RolArchivo rolArchivo) throws BussinessError {
		rolArchivoDao.agregar(rolArchivo);
	}

	public void eliminar(RolArchivo rolArchivo) throws BussinessError {
		rolArchivoDao.eliminar(rolArchivo);
	}

	public boolean existe(RolArchivo rolArchivo) {
		return rolArchivoDao.existe(rolArchivo);
	}

	public List<RolArchivo> getRolArchivos() {
		return rolArchivoDao.getRolArchivos();
	}

	public List<RolArchivo> getRolArchivos(RolArchivo rolArchivo) {
		return rolArchivoDao.getRolArchivos(rolArchivo);
	}

	public void modificar(RolArchivo rolArchivo) throws BussinessError {
		rolArchivoDao.modificar(rolArchivo);
	}

	public RolArchivoDao getRolArchivoDao() {
		return rolArchivoDao;
	}

	public void setRolArchivoDao(RolArchivoDao rolArchivoDao) {
		this.rolArchivoDao = rolArchivoDao;
	}

	/**
	 * Returns one RolArchivo from the DAO for the given probe, whereas getRolArchivos returns a
	 * list.
	 */
	public RolArchivo getRolArchivo(RolArchivo rolArchivo) {
		return rolArchivoDao.getRolArchivo(rolArchivo);
	}
}
