/*
 * Gives the business layer file-type operations by handing each call unchanged to a
 * TipoArchivoDao. This covers insert, update, delete, existence check, full and by-example
 * listings, listing by application and lookup by code. The DAO field is the only state and must be
 * set through setTipoArchivoDao before any other method, since nothing here guards against it
 * being null.
 */
package cr.go.ice.sige.carga.bo.impl;

import com.vvs.bussiness.BussinessError;
import com.vvs.bussiness.BussinessObject;

import cr.go.ice.sige.carga.bo.TipoArchivoBo;
import cr.go.ice.sige.carga.dao.TipoArchivoDao;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.TipoArchivo;

import java.util.List;

public class TipoArchivoBoImpl extends BussinessObject implements TipoArchivoBo {

	private TipoArchivoDao tipoArchivoDao;


	public void agregar(TipoArchivo tipoArchivo) throws BussinessError {
		tipoArchivoDao.agregar(tipoArchivo);		
	}

	public void eliminar(TipoArchivo tipoArchivo) throws BussinessError {
		tipoArchivoDao.eliminar(tipoArchivo);		
	}

	public boolean existe(TipoArchivo tipoArchivo) {
		return tipoArchivoDao.existe(tipoArchivo);
	}

	public List<TipoArchivo> getTipoArchivos() {
		return tipoArchivoDao.getTipoArchivos();
	}
	public List<TipoArchivo> getTipoArchivos(TipoArchivo tipoArchivo) {
		return tipoArchivoDao.getTipoArchivos(tipoArchivo);
	}

	public void modificar(TipoArchivo tipoArchivo) throws BussinessError {
		tipoArchivoDao.modificar(tipoArchivo);		
	}

	/**
	 * Overload told apart from getTipoArchivo(Long) by argument type: this one yields a list for
	 * an application, the other a single record.
	 */
	public List<TipoArchivo> getTipoArchivo(Aplicacion aplicacion) {
		return tipoArchivoDao.getTipoArchivo(aplicacion);
	}

	public TipoArchivoDao getTipoArchivoDao() {
		return tipoArchivoDao;
	}

	public void setTipoArchivoDao(TipoArchivoDao tipoArchivoDao) {
		this.tipoArchivoDao = tipoArchivoDao;
	}

	public TipoArchivo getTipoArchivo(Long codigo) {
		return tipoArchivoDao.getTipoArchivo(codigo);
	}
	
	

}
