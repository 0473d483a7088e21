/*
 * Persistence contract for role-file records: add, update, delete, existence check, full or
 * by-example listing, and a single lookup taking a RolArchivo as its search argument.
 */
package cr.go.ice.sige.carga.dao;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.domain.RolArchivo;

import java.util.List;

public interface RolArchivoDao {

	public void agregar(RolArchivo rolArchivo) throws BussinessError;
	public void eliminar(RolArchivo rolArchivo) throws BussinessError;
	public boolean existe(RolArchivo rolArchivo);

	public List<RolArchivo> getRolArchivos();
	public List<RolArchivo> getRolArchivos(RolArchivo rolArchivo);
	public void modificar(RolArchivo rolArchivo) throws BussinessError;
	public RolArchivo getRolArchivo(RolArchivo rolArchivo);


}
