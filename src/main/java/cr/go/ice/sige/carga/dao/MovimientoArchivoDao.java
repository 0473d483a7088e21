/*
 * Persistence contract for file movement records: add, update, delete, existence check, and
 * listings unfiltered, by example, or by a date pair and application.
 */
package cr.go.ice.sige.carga.dao;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.MovimientoArchivo;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.Date;
import java.util.List;

public interface MovimientoArchivoDao {

	public void agregar(MovimientoArchivo movimientoArchivo) throws BussinessError;
	public void eliminar(MovimientoArchivo movimientoArchivo) throws BussinessError;
	public boolean existe(MovimientoArchivo movimientoArchivo);

	public List<MovimientoArchivo> getMovimientoArchivos();
	public List<MovimientoArchivo> getMovimientoArchivos(MovimientoArchivo movimientoArchivo);
	public void modificar(MovimientoArchivo movimientoArchivo) throws BussinessError;
	public List<MovimientoArchivo> getMovimientoArchivos(Date fechaIni,Date fechaFin,Aplicacion aplicacion);
	/**
	 * Takes the same date pair and application as the overload above, plus a UsuarioCarga.
	 */
	public List<MovimientoArchivo> getMovimientoArchivosPorRol(Date fechaIni,Date fechaFin,Aplicacion aplicacion,UsuarioCarga usuarioCarga);

}
