/*
 * Business contract for file types. Add, modify and delete may throw BussinessError, and the
 * queries check existence, list all types or probe-matched ones, list the types of an Aplicacion,
 * and fetch one type by its Long codigo.
 */
package cr.go.ice.sige.carga.bo;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.TipoArchivo;

import java.util.List;

public interface TipoArchivoBo {

	public void agregar(TipoArchivo tipoArchivo) throws BussinessError;
	
	public void eliminar(TipoArchivo tipoArchivo) throws BussinessError;
	
	public boolean existe(TipoArchivo tipoArchivo);
	
	public List<TipoArchivo> getTipoArchivos();
	
	public List<TipoArchivo> getTipoArchivos(TipoArchivo tipoArchivo);
	
	public void modificar(TipoArchivo tipoArchivo) throws BussinessError;
	
	public List<TipoArchivo> getTipoArchivo(Aplicacion aplicacion);
	
	public TipoArchivo getTipoArchivo(Long codigo);
}
