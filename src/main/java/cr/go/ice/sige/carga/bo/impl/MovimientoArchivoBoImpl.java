/*
 * Keeps the file movement log. Simple operations pass straight to MovimientoArchivoDao. The two
 * date-range queries take the DAO's list and fill in each movement's application name, file type
 * name and user full name, using lookups through AplicacionDao, TipoArchivoDao and UsuarioDao. All
 * four DAOs come in through setters and must be set before the methods that use them.
 */
package cr.go.ice.sige.carga.bo.impl;

import com.vvs.bussiness.BussinessError;
import com.vvs.bussiness.BussinessObject;

import cr.go.ice.sige.carga.bo.MovimientoArchivoBo;
import cr.go.ice.sige.carga.dao.AplicacionDao;
import cr.go.ice.sige.carga.dao.MovimientoArchivoDao;
import cr.go.ice.sige.carga.dao.TipoArchivoDao;
import cr.go.ice.sige.carga.dao.UsuarioDao;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.MovimientoArchivo;
import cr.go.ice.sige.carga.domain.TipoArchivo;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MovimientoArchivoBoImpl extends BussinessObject implements MovimientoArchivoBo {

	private MovimientoArchivoDao movimientoArchivoDao;

	/**
	 * Used only by the enrichment loops, as are tipoArchivoDao and usuarioDao, and none of these
	 * three has a getter.
	 */
	private AplicacionDao aplicacionDao;

	private UsuarioDao usuarioDao;

	private TipoArchivoDao tipoArchivoDao;

	public void agregar(MovimientoArchivo movimientoArchivo) throws BussinessError {
		movimientoArchivoDao.agregar(movimientoArchivo);
	}

	public void eliminar(MovimientoArchivo movimientoArchivo) throws BussinessError {
		movimientoArchivoDao.eliminar(movimientoArchivo);
	}

	public boolean existe(MovimientoArchivo movimientoArchivo) {
		return movimientoArchivoDao.existe(movimientoArchivo);
	}

	public List<MovimientoArchivo> getMovimientoArchivos() {
		return movimientoArchivoDao.getMovimientoArchivos();
	}

	public List<MovimientoArchivo> getMovimientoArchivos(MovimientoArchivo movimientoArchivoBuscar) {
		return movimientoArchivoDao.getMovimientoArchivos(movimientoArchivoBuscar);
	}

	public void modificar(MovimientoArchivo movimientoArchivo) throws BussinessError {
		movimientoArchivoDao.modificar(movimientoArchivo);
	}

	public MovimientoArchivoDao getMovimientoArchivoDao() {
		return movimientoArchivoDao;
	}

	public void setMovimientoArchivoDao(MovimientoArchivoDao movimientoArchivoDao) {
		this.movimientoArchivoDao = movimientoArchivoDao;
	}

	/**
	 * Completa cada movimiento con los nombres de la aplicacion, el tipo de archivo y el usuario.
	 */
	public List<MovimientoArchivo> getMovimientoArchivos(Date fechaInicial,
			Date fechaFinal, Aplicacion aplicacion) {
		// Changes the DAO list in place and returns it, so the caller gets the same movement
		// objects with names added.
		List<MovimientoArchivo> list = movimientoArchivoDao.getMovimientoArchivos(fechaInicial, fechaFinal, aplicacion);
		Iterator<MovimientoArchivo> iterator = list.iterator();
		// Each movement costs three more DAO lookups, so 50 movements mean 150 extra calls.
		while (iterator.hasNext()) {
			MovimientoArchivo movimientoArchivo = iterator.next();
			// Finds the application through a probe that carries only its code.
			Aplicacion aplicacionBuscar = new Aplicacion();
			aplicacionBuscar.setCodigoAplicacion(movimientoArchivo.getCodigoAplicacion());
			aplicacionBuscar = aplicacionDao.buscar(aplicacionBuscar);
			// A result equal to a freshly built empty Aplicacion counts as not found and leaves
			// the name unset. A null result would throw NullPointerException at this equals call.
			if (!aplicacionBuscar.equals(new Aplicacion())) {
				movimientoArchivo.setNombreAplicacion(aplicacionBuscar.getNombre());
			}
			// Fetches the file type directly by code and uses the same empty-instance test to
			// detect not found.
			TipoArchivo tipoArchivoBuscar = tipoArchivoDao.getTipoArchivo(movimientoArchivo.getCodigoTipoArchivo());
			if (!tipoArchivoBuscar.equals(new TipoArchivo())) {
				movimientoArchivo.setNombreTipoArchivo(tipoArchivoBuscar.getNombre());
			}
			// Looks up the user by the usuario value stored in the movement's id.
			UsuarioCarga usuarioBuscar = usuarioDao.getUsuario(movimientoArchivo.getId().getUsuario());
			if (!usuarioBuscar.equals(new UsuarioCarga())) {
				// Joins nombre and apellidos with one space, so Ana and Mora Solis give Ana Mora
				// Solis.
				movimientoArchivo.setNombreUsuario(usuarioBuscar.getNombre()+" "+usuarioBuscar.getApellidos());
			}
		}
		return list;
	}

	public List<MovimientoArchivo> getMovimientoArchivosPorRol(Date fechaInicial,
			Date fechaFinal, Aplicacion aplicacion, UsuarioCarga usuarioCarga) {
		// Only the DAO query differs from the date-range method, since it adds the user as a
		// filter; the enrichment loop below is the same.
		List<MovimientoArchivo> list = movimientoArchivoDao.getMovimientoArchivosPorRol(fechaInicial, fechaFinal, aplicacion, usuarioCarga);
		Iterator<MovimientoArchivo> iterator = list.iterator();
		while (iterator.hasNext()) {
			MovimientoArchivo movimientoArchivo = iterator.next();
			Aplicacion aplicacionBuscar = new Aplicacion();
			aplicacionBuscar.setCodigoAplicacion(movimientoArchivo.getCodigoAplicacion());
			aplicacionBuscar = aplicacionDao.buscar(aplicacionBuscar);
			if (!aplicacionBuscar.equals(new Aplicacion())) {
				movimientoArchivo.setNombreAplicacion(aplicacionBuscar.getNombre());
			}
			TipoArchivo tipoArchivoBuscar = tipoArchivoDao.getTipoArchivo(movimientoArchivo.getCodigoTipoArchivo());
			if (!tipoArchivoBuscar.equals(new TipoArchivo())) {
				movimientoArchivo.setNombreTipoArchivo(tipoArchivoBuscar.getNombre());
			}
			UsuarioCarga usuarioBuscar = usuarioDao.getUsuario(movimientoArchivo.getId().getUsuario());
			if (!usuarioBuscar.equals(new UsuarioCarga())) {
				movimientoArchivo.setNombreUsuario(usuarioBuscar.getNombre()+" "+usuarioBuscar.getApellidos());
			}
		}
		return list;
	}

	public void setAplicacionDao(AplicacionDao aplicacionDao) {
		this.aplicacionDao = aplicacionDao;
	}

	public void setTipoArchivoDao(TipoArchivoDao tipoArchivoDao) {
		this.tipoArchivoDao = tipoArchivoDao;
	}

	public void setUsuarioDao(UsuarioDao usuarioDao) {
		this.usuarioDao = usuarioDao;
	}
}
