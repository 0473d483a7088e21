/*
 * Persistence contract for file types, with writes, listings, lookups by application or code, and
 * a child count per application and type.
 */
package cr.go.ice.sige.carga.dao;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.TipoArchivo;

import java.util.List;

public interface TipoArchivoDao {

	public void agregar(TipoArchivo tipoArchivo) throws BussinessError;
	public void eliminar(TipoArchivo tipoArchivo) throws BussinessError;
	public boolean existe(TipoArchivo tipoArchivo);

	public List<TipoArchivo> getTipoArchivos();
	
	public List<TipoArchivo> getTipoArchivos(TipoArchivo tipoArchivo);
	public void modificar(TipoArchivo tipoArchivo) throws BussinessError;
	/**
	 * getTipoArchivo is overloaded three ways: by Aplicacion it returns a list, by Long one
	 * record, and by Aplicacion plus TipoArchivo a list again.
	 */
	public List<TipoArchivo> getTipoArchivo(Aplicacion aplicacion);
	public TipoArchivo getTipoArchivo(Long codigoTipoArchivo);
	public List<TipoArchivo> getTipoArchivo(Aplicacion aplicacion,
			TipoArchivo tipoArchivo);
	public Integer getCantidadHijos(Aplicacion aplicacion,
			TipoArchivo tipoArchivo);


}
