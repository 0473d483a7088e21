/*
 * Contract for application persistence, implemented by AplicacionDaoHB with Hibernate: writes,
 * existence check, full or per-user listing, and lookup by code with or without a role check.
 */
package cr.go.ice.sige.carga.dao;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.List;

public interface AplicacionDao {

	public void agregar(Aplicacion aplicacion) throws BussinessError;
	public void modificar(Aplicacion aplicacion) throws BussinessError;
	public void eliminar(Aplicacion aplicacion) throws BussinessError;
	public boolean existe(Aplicacion aplicacion);

	public List<Aplicacion> getAplicaciones();
	public List<Aplicacion> getAplicaciones(UsuarioCarga usuarioCarga);
	public Aplicacion buscar(Aplicacion aplicacion);
	public Aplicacion buscarAplicacionConRol(Aplicacion aplicacion,
			UsuarioCarga usuarioCarga);
}
