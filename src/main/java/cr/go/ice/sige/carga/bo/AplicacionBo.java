/*
 * Business contract for Aplicacion records. Add, modify and delete can each throw BussinessError,
 * and the remaining methods check existence, look up and list applications, with variants filtered
 * by a UsuarioCarga.
 */
package cr.go.ice.sige.carga.bo;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.List;

public interface AplicacionBo {

	public void agregar(Aplicacion aplicacion) throws BussinessError;
	
	public void modificar(Aplicacion aplicacion) throws BussinessError;
	
	public void eliminar(Aplicacion aplicacion) throws BussinessError;
	
	public boolean existe(Aplicacion aplicacion);
	
	public List<Aplicacion> getAplicaciones();
	
	public List<Aplicacion> getAplicaciones(UsuarioCarga usuario);

	public Aplicacion buscar(Aplicacion aplicacion);
	
	/**
	 * AplicacionBoImpl passes both arguments unchanged to its DAO.
	 */
	public Aplicacion buscarAplicacionConRol(Aplicacion aplicacion,UsuarioCarga usuarioCarga);
}
