/*
 * Business contract for RolArchivo entries. Add, modify and delete may throw BussinessError, and
 * the other methods check existence, list all entries or those matching a probe, and fetch a
 * single entry.
 */
package cr.go.ice.sige.carga.bo;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.domain.RolArchivo;

import java.util.List;

public interface RolArchivoBo {

	public void agregar(RolArchivo rolArchivo) throws BussinessError;
	
	public void eliminar(RolArchivo rolArchivo) throws BussinessError;
	
	public boolean existe(RolArchivo rolArchivo);
	
	public List<RolArchivo> getRolArchivos();
	
	public List<RolArchivo> getRolArchivos(RolArchivo rolArchivo);
	
	public void modificar(RolArchivo rolArchivo) throws BussinessError;
	
	public RolArchivo getRolArchivo(RolArchivo rolArchivo);
}
