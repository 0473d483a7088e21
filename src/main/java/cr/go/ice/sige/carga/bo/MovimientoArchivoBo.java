/*
 * Business contract for the file movement log. It adds, modifies and deletes entries and checks
 * whether an entry exists. Its listings can be unfiltered, matched against a probe object, or
 * bounded by two dates and an application.
 */
package cr.go.ice.sige.carga.bo;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.MovimientoArchivo;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.Date;
import java.util.List;

public interface MovimientoArchivoBo {

	public void agregar(MovimientoArchivo movimientoArchivo) throws BussinessError;
	
	public void eliminar(MovimientoArchivo movimientoArchivo) throws BussinessError;
	
	public boolean existe(MovimientoArchivo movimientoArchivo);
	
	public List<MovimientoArchivo> getMovimientoArchivos();
	
	public List<MovimientoArchivo> getMovimientoArchivos(MovimientoArchivo movimientoArchivoBuscar);
	
	public void modificar(MovimientoArchivo movimientoArchivo) throws BussinessError;
	
	public List<MovimientoArchivo> getMovimientoArchivos(Date fechaInicial,Date fechaFinal,Aplicacion aplicacion);
	
	/**
	 * Works like the date range query but also filters by the given user, and the implementation
	 * fills in display names the same way.
	 */
	public List<MovimientoArchivo> getMovimientoArchivosPorRol(Date fechaInicial,Date fechaFinal,Aplicacion aplicacion,UsuarioCarga usuarioCarga);
}
