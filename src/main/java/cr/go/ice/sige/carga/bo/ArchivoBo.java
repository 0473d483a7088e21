/*
 * Business contract for files. Writes take an ArchivoPuro, while queries and checks take an
 * Archivo. The listing methods return ArchivoVisualizado, so file types and files can share one
 * list.
 */
package cr.go.ice.sige.carga.bo;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.Archivo;
import cr.go.ice.sige.carga.domain.ArchivoPuro;
import cr.go.ice.sige.carga.domain.TipoArchivo;
import cr.go.ice.sige.carga.utilidades.ArchivoVisualizado;

import java.util.List;

public interface ArchivoBo {
	
	public void agregar(ArchivoPuro archivo) throws BussinessError;
	
	public void modificar(ArchivoPuro archivo) throws BussinessError;
	
	/**
	 * ArchivoBoImpl adds one to the download count and saves it, but logs no movement.
	 */
	public void fueDescargado(Archivo archivo) throws BussinessError;
	
	public ArchivoPuro buscar(Archivo archivo);
	
	public void eliminar(ArchivoPuro archivo) throws BussinessError;
	
	public boolean existe(Archivo archivo);
	
	public List<Archivo> getArchivos();
	
	public List<Archivo> getListaPorTipo(TipoArchivo tipoArchivo);
	
	public boolean existenArchivos(TipoArchivo tipoArchivo);
	
	/**
	 * Returns a Boolean object rather than a primitive. ArchivoBoImpl answers TRUE when estado is
	 * 0 and asks the DAO in every other case.
	 */
	public Boolean esAgregable(Archivo archivo);
	
	public Boolean esModificable(Archivo archivo);
	
	public Boolean esEliminable(Archivo archivo);
	
	public List<Archivo> getListaPorTipoActivo(TipoArchivo tipoArchivo);
	
	public List<ArchivoVisualizado> getListaPorTipoAplicacion(TipoArchivo tipoArchivo,Aplicacion aplicacion);
	
	public List<ArchivoVisualizado> getListaPorTipoAplicacionActivo(TipoArchivo tipoArchivo,Aplicacion aplicacion);

	public List<ArchivoVisualizado> getListaPorTipoAplicacionPadre(Aplicacion aplicacion);
	
	public List<ArchivoVisualizado> getListaPorTipoAplicacionActivoPadre(Aplicacion aplicacion);
}
