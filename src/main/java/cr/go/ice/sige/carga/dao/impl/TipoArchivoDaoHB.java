/*
 * Manages TipoArchivo records, which form a tree inside each application. A null
 * codigoTipoArchivoPadre marks a root, and every other row points to its parent's
 * codigoTipoArchivo. One query lists an application's roots, another lists the direct children of
 * one node, and getCantidadHijos counts those children, so a caller can walk the tree one level at
 * a time and know whether a node has children before expanding it. Listings sort by
 * codigoTipoArchivo ascending. The lookup by code returns an empty TipoArchivo instead of null.
 */
package cr.go.ice.sige.carga.dao.impl;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.dao.TipoArchivoDao;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.TipoArchivo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class TipoArchivoDaoHB extends HibernateDaoSupport implements TipoArchivoDao{

	@Override
	public void agregar(TipoArchivo tipoArchivo) throws BussinessError {
		HibernateTemplate hibernate = getHibernateTemplate();
		hibernate.save(tipoArchivo);
	}

	@Override
	public void eliminar(TipoArchivo tipoArchivo) throws BussinessError {
		HibernateTemplate hibernate = getHibernateTemplate();
		hibernate.delete(tipoArchivo);
		
	}

	@Override
	public boolean existe(TipoArchivo tipoArchivo) {
		HibernateTemplate hibernate = getHibernateTemplate();
		String hql = "FROM TipoArchivo tipo WHERE tipo.codigoTipoArchivo = ?";
		Object values[] = {tipoArchivo.getCodigoTipoArchivo()};
		List lista = hibernate.find(hql, values);
		if(lista.size()>0){
			return true;
		}
		return false;
	}

	@Override
	public List<TipoArchivo> getTipoArchivos() {
		HibernateTemplate hibernate = getHibernateTemplate();
		String hql = "FROM TipoArchivo tipo order by tipo.codigoTipoArchivo asc";
		List<TipoArchivo> lista = hibernate.find(hql);
		return lista;
	}

	@Override
	public List<TipoArchivo> getTipoArchivos(TipoArchivo tipoArchivo) {
		HibernateTemplate hibernate = getHibernateTemplate();
		String hql = "FROM TipoArchivo tipo WHERE " +
				"LOWER(tipo.descripcion) like ? order by tipo.codigoTipoArchivo asc";
		// Case-insensitive substring match on descripcion: a term of "PDF" becomes "%pdf%". A null
		// descripcion throws NullPointerException.
		Object values[] = {"%"
				.concat(tipoArchivo.getDescripcion().toLowerCase()).concat("%")};
		List<TipoArchivo> lista = hibernate.find(hql, values);
		return lista;
	}

	@Override
	public void modificar(TipoArchivo tipoArchivo) throws BussinessError {
		HibernateTemplate hibernate = getHibernateTemplate();
		hibernate.update(tipoArchivo);
	}

	@Override
	public List<TipoArchivo> getTipoArchivo(Aplicacion aplicacion) {
		HibernateTemplate ht = getHibernateTemplate();  
		// The is null test selects only the top-level types of the application. An equality test
		// with ? cannot match a null parent.
		String hql = "Select tipoArchivo FROM TipoArchivo tipoArchivo where " +
				"tipoArchivo.aplicacion.codigoAplicacion =  ? and " 
				+ "tipoArchivo.codigoTipoArchivoPadre is null "
				+ "ORDER BY tipoArchivo.codigoTipoArchivo asc";  
		Object values[] = { aplicacion.getCodigoAplicacion() }; 
		List<TipoArchivo> lista = ht.find(hql, values);
		// An empty result is replaced with a new ArrayList. A non-empty result is returned as find
		// produced it.
		if(lista.isEmpty()){
			return new ArrayList<TipoArchivo>();
		}else{
			return lista;
		} 
	}

	@Override
	public List<TipoArchivo> getTipoArchivo(Aplicacion aplicacion,
			TipoArchivo tipoArchivo) {
		HibernateTemplate ht = getHibernateTemplate();  
		String hql = "Select tipoArchivo FROM TipoArchivo tipoArchivo where " +
				"tipoArchivo.aplicacion.codigoAplicacion =  ? and " 
				+ "tipoArchivo.codigoTipoArchivoPadre = ? "
				+ "ORDER BY tipoArchivo.codigoTipoArchivo asc";  
		// Matches rows whose parent code equals this node's codigoTipoArchivo within the same
		// application. This returns one level down only, not grandchildren.
		Object values[] = { aplicacion.getCodigoAplicacion(),
				tipoArchivo.getCodigoTipoArchivo() }; 
		List<TipoArchivo> lista = ht.find(hql, values);
		if(lista.isEmpty()){
			return new ArrayList<TipoArchivo>();
		}else{
			return lista;
		} 
	}

	@Override
	public Integer getCantidadHijos(Aplicacion aplicacion,
			TipoArchivo tipoArchivo) {
		HibernateTemplate ht = getHibernateTemplate();  
		// count(*) returns one Long row, which is converted to Integer with intValue. A node with
		// no children gives 0, and the empty-list branch also returns 0.
		String hql = "Select count(*) FROM TipoArchivo tipoArchivo where " +
				"tipoArchivo.aplicacion.codigoAplicacion =  ? and " 
				+ "tipoArchivo.codigoTipoArchivoPadre = ? "
				+ "ORDER BY tipoArchivo.codigoTipoArchivo asc";  
		Object values[] = { aplicacion.getCodigoAplicacion(),
				tipoArchivo.getCodigoTipoArchivo() }; 
		List<Long> lista = ht.find(hql, values);
		if(lista.isEmpty()){
			return 0;
		}else{
			return lista.get(0).intValue();
		} 	
		
	}

	@Override
	public TipoArchivo getTipoArchivo(final Long codigoTipoArchivo) {
		HibernateTemplate ht = getHibernateTemplate();  
		String hql = "FROM TipoArchivo tipoArchivo where " +
					" tipoArchivo.codigoTipoArchivo = ? ";
		Object values[]= {codigoTipoArchivo};
		List<TipoArchivo> lista = ht.find(hql,values);
		// An unknown code returns a new TipoArchivo with unset fields, not null.
		return lista.isEmpty() ?  new TipoArchivo():lista.get(0);
	}
}
