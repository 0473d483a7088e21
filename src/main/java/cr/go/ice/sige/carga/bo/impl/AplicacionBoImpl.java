/*
 * Implements AplicacionBo by forwarding every call unchanged to an AplicacionDao, with no checks
 * or logging of its own. Results and any BussinessError come straight from the DAO, which is
 * injected through setAplicacionDao and must be set before any call.
 */
package cr.go.ice.sige.carga.bo.impl;

import com.vvs.bussiness.BussinessError;
import com.vvs.bussiness.BussinessObject;

import cr.go.ice.sige.carga.bo.AplicacionBo;
import cr.go.ice.sige.carga.dao.AplicacionDao;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.List;

public class AplicacionBoImpl extends BussinessObject implements AplicacionBo {

	/**
	 * Stays null until setAplicacionDao runs, and every method dereferences it, so calling any
	 * method with it unset throws NullPointerException.
	 */
	private AplicacionDao aplicacionDao;

	public void agregar(Aplicacion aplicacion) throws BussinessError {
		aplicacionDao.agregar(aplicacion);
	}

	public void eliminar(Aplicacion aplicacion) throws BussinessError {
		aplicacionDao.eliminar(aplicacion);
	}

	public boolean existe(Aplicacion aplicacion) {
		return aplicacionDao.existe(aplicacion);
	}

	public List<Aplicacion> getAplicaciones() {
		return aplicacionDao.getAplicaciones();
	}

	public void modificar(Aplicacion aplicacion) throws BussinessError {
		aplicacionDao.modificar(aplicacion);
	}

	public AplicacionDao getAplicacionDao() {
		return aplicacionDao;
	}

	public void setAplicacionDao(AplicacionDao aplicacionDao) {
		this.aplicacionDao = aplicacionDao;
	}

	public List<Aplicacion> getAplicaciones(UsuarioCarga usuario) {
		return aplicacionDao.getAplicaciones(usuario);
	}

	public Aplicacion buscar(Aplicacion aplicacion) {
		return aplicacionDao.buscar(aplicacion);
	}

	/**
	 * Sends both the application and the user to the DAO as given.
	 */
	public Aplicacion buscarAplicacionConRol(Aplicacion aplicacion,
			UsuarioCarga usuario) {
		return aplicacionDao.buscarAplicacionConRol(aplicacion, usuario);
	}
}
