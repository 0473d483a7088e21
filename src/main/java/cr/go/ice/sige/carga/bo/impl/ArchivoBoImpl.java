/*
 * Manages files on top of ArchivoDao and keeps an audit trail. Add, modify and delete first run
 * the DAO write and then log a MovimientoArchivo through MovimientoArchivoBo, while download
 * counting saves the file without logging. The listing methods merge TipoArchivo rows from
 * TipoArchivoDao with Archivo rows into one ArchivoVisualizado list. All three collaborators come
 * in through setters and must be set before use.
 */
package cr.go.ice.sige.carga.bo.impl;

import com.vvs.bussiness.BussinessError;
import com.vvs.bussiness.BussinessObject;

import cr.go.ice.sige.carga.bo.ArchivoBo;
import cr.go.ice.sige.carga.bo.MovimientoArchivoBo;
import cr.go.ice.sige.carga.dao.ArchivoDao;
import cr.go.ice.sige.carga.dao.TipoArchivoDao;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.Archivo;
import cr.go.ice.sige.carga.domain.ArchivoPuro;
import cr.go.ice.sige.carga.domain.MovimientoArchivo;
import cr.go.ice.sige.carga.domain.MovimientoArchivoId;
import cr.go.ice.sige.carga.domain.TipoArchivo;
import cr.go.ice.sige.carga.utilidades.ArchivoVisualizado;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArchivoBoImpl extends BussinessObject implements ArchivoBo{

	private ArchivoDao archivoDao;
	
	private MovimientoArchivoBo movimientoArchivoBo;
	
	private TipoArchivoDao tipoArchivoDao;
	
	public void agregar(ArchivoPuro archivo) throws BussinessError {
		// If the DAO write throws BussinessError, the method stops before any movement is logged.
		archivoDao.agregar(archivo);
		// The movement holds the current time, the creator's cedula, the type code, file code,
		// file name, action text and the type's application code. A null creator, type or
		// application throws NullPointerException here, after the file is already written.
		movimientoArchivoBo.agregar(new MovimientoArchivo(new MovimientoArchivoId(
				new Date(),archivo.getUsuarioCreacion().getNuCedula()),archivo.getTipoArchivo().getCodigoTipoArchivo(),
				archivo.getCodigoArchivo(),archivo.getNombreArchivo(),"Agregar Archivo",
				archivo.getTipoArchivo().getAplicacion().getCodigoAplicacion()));
	}

	public void modificar(ArchivoPuro archivo) throws BussinessError {
		// Logs the same way agregar does, with the action text Modificar Archivo, and the recorded
		// user still comes from getUsuarioCreacion.
		archivoDao.modificar(archivo);
		movimientoArchivoBo.agregar(new MovimientoArchivo(new MovimientoArchivoId(
				new Date(),archivo.getUsuarioCreacion().getNuCedula()),archivo.getTipoArchivo().getCodigoTipoArchivo(),
				archivo.getCodigoArchivo(),archivo.getNombreArchivo(),"Modificar Archivo",
				archivo.getTipoArchivo().getAplicacion().getCodigoAplicacion()));
	}
	
	public void fueDescargado(Archivo archivo) throws BussinessError {
		// Increments before saving so the stored count includes this download, so a count of 4
		// becomes 5. Unlike the other writes, no movement is logged.
		archivo.setCantidadDescargas(archivo.getCantidadDescargas()+1L);
		archivoDao.modificar(archivo);
	}

	public void eliminar(ArchivoPuro archivo) throws BussinessError {
		// Deletes first, then builds the movement from the ArchivoPuro that was passed in.
		archivoDao.eliminar(archivo);
		movimientoArchivoBo.agregar(new MovimientoArchivo(new MovimientoArchivoId(
				new Date(),archivo.getUsuarioCreacion().getNuCedula()),archivo.getTipoArchivo().getCodigoTipoArchivo(),
				archivo.getCodigoArchivo(),archivo.getNombreArchivo(),"Eliminar Archivo",
				archivo.getTipoArchivo().getAplicacion().getCodigoAplicacion()));
	}
	
	public ArchivoPuro buscar(Archivo archivo) {
		return archivoDao.buscar(archivo);		
	} 

	public boolean existe(Archivo archivo) {
		return archivoDao.existe(archivo);
	}

	public List<Archivo> getArchivos() {
		return archivoDao.getArchivos();
	}
	
	public List<Archivo> getListaPorTipo(TipoArchivo tipo) {
		return archivoDao.getListaPorTipo(tipo);
	}

	public ArchivoDao getArchivoDao() {
		return archivoDao;
	}

	public void setArchivoDao(ArchivoDao archivoDao) {
		this.archivoDao = archivoDao;
	}

	public boolean existenArchivos(TipoArchivo tipoArchivo) {
		return archivoDao.existenArchivos(tipoArchivo);
	}

	public MovimientoArchivoBo getMovimientoArchivoBo() {
		return movimientoArchivoBo;
	}

	public void setMovimientoArchivoBo(MovimientoArchivoBo movimientoArchivoBo) {
		this.movimientoArchivoBo = movimientoArchivoBo;
	}

	public Boolean esAgregable(Archivo archivo) {
		// When estado equals 0 the method returns TRUE without a DAO query, and any other estado
		// defers to archivoDao.esAgregable. A null estado throws NullPointerException.
		return archivo.getEstado().equals(0)?Boolean.TRUE:archivoDao.esAgregable(archivo);
	}

	public Boolean esEliminable(Archivo archivo) {
		// Uses the same estado 0 short-circuit as esAgregable and otherwise defers to
		// archivoDao.esEliminable.
		return archivo.getEstado().equals(0)?Boolean.TRUE:archivoDao.esEliminable(archivo);
	}

	public Boolean esModificable(Archivo archivo) {
		// Unlike the two checks above, this ignores estado and lets the DAO alone decide.
		return archivoDao.esModificable(archivo);
	}

	public List<Archivo> getListaPorTipoActivo(TipoArchivo tipo) {
		return archivoDao.getListaPorTipoActivo(tipo);
	}

	public List<ArchivoVisualizado> getListaPorTipoAplicacion(TipoArchivo tipo,
			Aplicacion aplicacion) {
		// Types matching both the application and the type come first, followed by every file of
		// that type. The application narrows only the type query, not the file query.
		List<ArchivoVisualizado> decoratores = new ArrayList<ArchivoVisualizado>();
		List<TipoArchivo> tiposArchivos = tipoArchivoDao.getTipoArchivo(aplicacion,tipo);
		List<Archivo> archivos = archivoDao.getListaPorTipo(tipo);
		decoratores.addAll(tiposArchivos);
		decoratores.addAll(archivos);
		return decoratores;
	}
	
	public List<ArchivoVisualizado> getListaPorTipoAplicacionActivo(TipoArchivo tipo,
			Aplicacion aplicacion) {
		List<ArchivoVisualizado> decoratores = new ArrayList<ArchivoVisualizado>();
		List<TipoArchivo> tiposArchivos = tipoArchivoDao.getTipoArchivo(aplicacion,tipo);
		// Merges the same way as getListaPorTipoAplicacion, but the files come from
		// getListaPorTipoActivo.
		List<Archivo> archivos = archivoDao.getListaPorTipoActivo(tipo);
		decoratores.addAll(tiposArchivos);
		decoratores.addAll(archivos);
		return decoratores;
	}

	public List<ArchivoVisualizado> getListaPorTipoAplicacionActivoPadre(
			Aplicacion aplicacion) {
		List<ArchivoVisualizado> decoratores = new ArrayList<ArchivoVisualizado>();
		// Returns only the types for the application and no files; getListaPorTipoAplicacionPadre
		// runs the same query.
		List<TipoArchivo> tiposArchivos = tipoArchivoDao.getTipoArchivo(aplicacion);
		decoratores.addAll(tiposArchivos);
		return decoratores;
	}

	public void setTipoArchivoDao(TipoArchivoDao tipoArchivoDao) {
		this.tipoArchivoDao = tipoArchivoDao;
	}

	public List<ArchivoVisualizado> getListaPorTipoAplicacionPadre(
			Aplicacion aplicacion) {
		List<ArchivoVisualizado> decoratores = new ArrayList<ArchivoVisualizado>();
		List<TipoArchivo> tiposArchivos = tipoArchivoDao.getTipoArchivo(aplicacion);
		decoratores.addAll(tiposArchivos);
		return decoratores;
	}
}
