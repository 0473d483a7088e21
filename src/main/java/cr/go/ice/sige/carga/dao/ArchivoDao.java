/*
 * Persistence contract for files, implemented by ArchivoDaoHB. Inserts and deletes take
 * ArchivoPuro, reads and the name checks take Archivo, and only modificar accepts both types.
 */
package cr.go.ice.sige.carga.dao;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.domain.Archivo;
import cr.go.ice.sige.carga.domain.ArchivoPuro;
import cr.go.ice.sige.carga.domain.TipoArchivo;

import java.util.List;

public interface ArchivoDao {

	public void agregar(ArchivoPuro archivo) throws BussinessError;

	public void modificar(ArchivoPuro archivo) throws BussinessError;
	public void modificar(Archivo archivo) throws BussinessError;

	public void eliminar(ArchivoPuro archivo) throws BussinessError;

	public ArchivoPuro buscar(Archivo archivo);
	
	public boolean existe(Archivo archivo);

	public List<Archivo> getArchivos();

	public List<Archivo> getListaPorTipo(TipoArchivo tipo);
	public boolean existenArchivos(TipoArchivo tipo);
	/**
	 * In ArchivoDaoHB these three return Boolean.TRUE or Boolean.FALSE, never null.
	 */
	public Boolean esAgregable(Archivo archivo);
	public Boolean esModificable(Archivo archivo);
	public Boolean esEliminable(Archivo archivo);
	public List<Archivo> getListaPorTipoActivo(TipoArchivo tipoArchivo);

}
