/*
 * Stores and queries Aplicacion records through the HibernateTemplate that HibernateDaoSupport
 * supplies once a session factory or template is configured. Writes map directly to save, update
 * and delete, and reads run HQL with positional parameters. Two queries join RolUsuario, so a user
 * only sees an application whose role matches one of the user's unexpired assignments. Lookups
 * that find nothing return a new empty Aplicacion rather than null.
 */
package cr.go.ice.sige.carga.dao.impl;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.dao.AplicacionDao;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class AplicacionDaoHB extends HibernateDaoSupport implements AplicacionDao {

	public void agregar(Aplicacion aplicacion) throws BussinessError {
		HibernateTemplate hibernate = this.getHibernateTemplate();		
		hibernate.save(aplicacion);
	}

	public void modificar(Aplicacion aplicacion) throws BussinessError {
		HibernateTemplate hibernate = this.getHibernateTemplate();		
		hibernate.update(aplicacion);
	}

	public void eliminar(Aplicacion aplicacion) throws BussinessError {
		HibernateTemplate hibernate = this.getHibernateTemplate();		
		hibernate.delete(aplicacion);
	}

	/**
	 * Matches on codigoAplicacion alone, ignoring the argument's other fields. All matching rows
	 * are loaded only to test their count.
	 */
	public boolean existe(Aplicacion aplicacion) {
		HibernateTemplate hibernate = this.getHibernateTemplate();		
        String hql = "FROM Aplicacion aplicacion WHERE aplicacion.codigoAplicacion = ?  ";
		Object[] values = { aplicacion.getCodigoAplicacion() };
		List lista = hibernate.find(hql,values);			
		if (lista.size()>0)
			return true;
		else
			return false;
	}

	@SuppressWarnings("unchecked")
	public List<Aplicacion> getAplicaciones() {
		HibernateTemplate hibernate = this.getHibernateTemplate();
        String hql = "FROM Aplicacion aplicacion order by aplicacion.codigoAplicacion asc";
        List<Aplicacion> lista = hibernate.find(hql);
		return lista;
	}

	@SuppressWarnings("unchecked")
	public List<Aplicacion> getAplicaciones(UsuarioCarga usuarioCarga) {
		HibernateTemplate hibernate = this.getHibernateTemplate();
		// fechaExpiracion >= trunc(sysdate) keeps assignments expiring today, because trunc drops
		// the time of day; trunc and sysdate are Oracle functions passed through the HQL to the
		// database.
		String hql = "Select aplicacion FROM Aplicacion aplicacion, RolUsuario rolUsuario where rolUsuario.usuario.nuCedula =  ?"+
		" and rolUsuario.rolArchivo.codigoRol = aplicacion.rolArchivo.codigoRol and rolUsuario.fechaExpiracion >= trunc(sysdate)"+
		 " ORDER BY aplicacion.codigoAplicacion asc";
		Object[] values = { usuarioCarga.getNuCedula() };
        List<Aplicacion> lista = hibernate.find(hql, values);
		return lista;
	}

	/**
	 * On a miss this returns a fresh Aplicacion, not null, so callers must check its fields to
	 * tell a miss from a hit.
	 */
	public Aplicacion buscar(Aplicacion aplicacion) {
		HibernateTemplate hibernate = this.getHibernateTemplate();		
        String hql = "FROM Aplicacion aplicacion WHERE aplicacion.codigoAplicacion = ?  ";
		Object[] values = { aplicacion.getCodigoAplicacion() };
		List lista = hibernate.find(hql,values);			
		if (lista.size()>0)
			return (Aplicacion)lista.get(0);
		else
			return new Aplicacion();
	}

	public Aplicacion buscarAplicacionConRol(Aplicacion aplicacion,
			UsuarioCarga usuarioCarga) {
		HibernateTemplate hibernate = this.getHibernateTemplate();
        // Same code lookup as buscar, but only for an application whose role the user holds with
        // an unexpired assignment. Otherwise it returns the empty Aplicacion. Example: a role
        // expiring today still passes, while one that expired yesterday does not.
        String hql = "Select aplicacion FROM Aplicacion aplicacion,RolUsuario rolUsuario WHERE aplicacion.codigoAplicacion = ?"
        		+ " and rolUsuario.usuario.nuCedula =  ? "+
        		" and rolUsuario.rolArchivo.codigoRol = aplicacion.rolArchivo.codigoRol and rolUsuario.fechaExpiracion >= trunc(sysdate) ";
		Object[] values = { aplicacion.getCodigoAplicacion(),usuarioCarga.getNuCedula() };
		List lista = hibernate.find(hql,values);			
		if (lista.size()>0)
			return (Aplicacion)lista.get(0);
		else
			return new Aplicacion();
	}

}
