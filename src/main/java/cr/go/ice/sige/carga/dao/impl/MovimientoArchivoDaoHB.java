/*
 * Reads and writes MovimientoArchivo records through the HibernateTemplate that the
 * HibernateDaoSupport base class provides. Writes pass the entity straight to save, update or
 * delete. Reads run HQL and return the result lists, with the listing queries putting the newest
 * fecha first. The two date-range searches build their HQL and a positional parameter list side by
 * side, so each optional clause added to the string must add its value at the same point. The
 * usuario part of the composite id is the key for the per-user lookup and for the existence check.
 */
package cr.go.ice.sige.carga.dao.impl;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.dao.MovimientoArchivoDao;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.MovimientoArchivo;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class MovimientoArchivoDaoHB extends HibernateDaoSupport implements MovimientoArchivoDao{

	@Override
	public void agregar(MovimientoArchivo movimientoArchivo) throws BussinessError {
		HibernateTemplate hibernate = getHibernateTemplate();
		hibernate.save(movimientoArchivo);
	}

	@Override
	public void eliminar(MovimientoArchivo movimientoArchivo) throws BussinessError {
		HibernateTemplate hibernate = getHibernateTemplate();
		hibernate.delete(movimientoArchivo);
		
	}

	@Override
	public boolean existe(MovimientoArchivo movimientoArchivo) {
		HibernateTemplate hibernate = getHibernateTemplate();
		// Matches on the usuario part of the composite id only, so any movement by the same user
		// counts, whatever its fecha.
		String hql = "FROM MovimientoArchivo movimientoArchivo WHERE movimientoArchivo.id.usuario = ?";
		Object values[] = {movimientoArchivo.getId().getUsuario()};
		List lista = hibernate.find(hql, values);
		if(lista.size()>0){
			return true;
		}
		return false;
	}

	
	@Override
	public List getMovimientoArchivos() {
		HibernateTemplate hibernate = getHibernateTemplate();
		// Loads every movement in one query with no paging, sorted by the fecha part of the id
		// with the newest first.
		String hql = "FROM MovimientoArchivo movimientoArchivo order by movimientoArchivo.id.fecha desc";
		List lista = hibernate.find(hql);
		return lista;
	}

	@Override
	public List<MovimientoArchivo> getMovimientoArchivos(MovimientoArchivo movimientoArchivo) {
		HibernateTemplate hibernate = getHibernateTemplate();
		String hql = "FROM MovimientoArchivo movimientoArchivo WHERE " +
				"movimientoArchivo.id.usuario = ? order by " +
				"movimientoArchivo.id.fecha desc";
		// getId() must not return null, or the call throws NullPointerException before the query
		// runs.
		Object values[] = {movimientoArchivo.getId().getUsuario()};
		List<MovimientoArchivo> lista = hibernate.find(hql, values);
		return lista;
	}

	@Override
	public void modificar(MovimientoArchivo movimientoArchivo) throws BussinessError {
		HibernateTemplate hibernate = getHibernateTemplate();
		hibernate.update(movimientoArchivo);
	}
	
	@Override
	public List<MovimientoArchivo> getMovimientoArchivos(Date fechaInicial, Date fechaFinal, Aplicacion aplicacion) {
		HibernateTemplate hibernate = getHibernateTemplate();
		
		// trunc removes the time of day from the stored fecha, and to_date parses the bound
		// strings. Both are database functions passed through the HQL. The range is therefore
		// inclusive by whole calendar day: the same date for both bounds returns every movement on
		// that day.
		String hql = "FROM MovimientoArchivo movimientoArchivo " +
				"where trunc(movimientoArchivo.id.fecha) " +
				"between to_date(?,'dd/MM/yyyy') and to_date(?,'dd/MM/yyyy') ";
		
		List parametros = new ArrayList();
		// The pattern must match the 'dd/MM/yyyy' mask in to_date, because the dates are bound as
		// text and not as Date values.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		parametros.add(sdf.format(fechaInicial));
		parametros.add(sdf.format(fechaFinal));
		
		// A codigoAplicacion of zero or less means no application filter. Only a positive code
		// adds the clause and its value, which gives three parameters instead of two.
		if(aplicacion.getCodigoAplicacion()>0){
			hql += "and movimientoArchivo.codigoAplicacion = ? ";
			parametros.add(aplicacion.getCodigoAplicacion());
		}
		// Added after the optional filter so that ORDER BY stays at the end of the query.
		hql += "order by movimientoArchivo.id.fecha desc ";
		
		// Empties the list from the front into an array for find. This keeps each value in the
		// order of its ? marker.
		Object values[] = new Object[parametros.size()];
		
		Integer posicion = 0;
		while (!parametros.isEmpty()){
			values[posicion] = parametros.remove(0);
			posicion++;
		}
		
		List<MovimientoArchivo> lista = hibernate.find(hql, values);
		return lista;
	}

	@Override
	public List<MovimientoArchivo> getMovimientoArchivosPorRol(Date fechaInicial, Date fechaFinal, Aplicacion aplicacion, UsuarioCarga usuarioCarga) {
		HibernateTemplate hibernate = getHibernateTemplate();
		// A movement is returned when its application's rolArchivo has the same codigoRol as a
		// RolUsuario held by the user with the given nuCedula. The link runs through Aplicacion on
		// codigoAplicacion.
		String hql = "Select movimientoArchivo FROM MovimientoArchivo movimientoArchivo," +
				"RolUsuario rolUsuario, Aplicacion aplicacion where " +
				"trunc(movimientoArchivo.id.fecha) between to_date(?,'dd/MM/yyyy') " +
				"and to_date(?,'dd/MM/yyyy') and " +
				"rolUsuario.rolArchivo.codigoRol = aplicacion.rolArchivo.codigoRol " +
				"and aplicacion.codigoAplicacion = movimientoArchivo.codigoAplicacion " +
				"and rolUsuario.usuario.nuCedula = ? ";
		
		
		List parametros = new ArrayList();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		parametros.add(sdf.format(fechaInicial));
		parametros.add(sdf.format(fechaFinal));
		// The cedula is third because its ? follows the two date markers. The optional application
		// code, when present, is fourth.
		parametros.add(usuarioCarga.getNuCedula());
		if(aplicacion.getCodigoAplicacion()>0){
			hql += "and movimientoArchivo.codigoAplicacion = ? ";
			parametros.add(aplicacion.getCodigoAplicacion());
		}
		
		hql += "order by movimientoArchivo.id.fecha desc";
		
		Object values[] = new Object[parametros.size()];
		
		Integer posicion = 0;
		while (!parametros.isEmpty()){
			values[posicion] = parametros.remove(0);
			posicion++;
		}
		
		List<MovimientoArchivo> lista = hibernate.find(hql, values);
		return lista;
	}
}
