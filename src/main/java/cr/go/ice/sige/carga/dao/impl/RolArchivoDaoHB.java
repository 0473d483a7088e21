/*
 * Saves, updates, deletes and queries RolArchivo roles through the HibernateTemplate from
 * HibernateDaoSupport. Lookups use codigoRol as the key. Listings sort by codigoRol ascending, and
 * the description search is a case-insensitive substring match. When nothing matches,
 * getRolArchivo returns a new empty RolArchivo instead of null, so callers have to check its
 * fields and not the reference.
 */
package cr.go.ice.sige.carga.dao.impl;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.dao.RolArchivoDao;
import cr.go.ice.sige.carga.domain.RolArchivo;

import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class RolArchivoDaoHB extends HibernateDaoSupport implements RolArchivoDao{

	@Override
	public void agregar(RolArchivo rolArchivo) throws BussinessError {
		HibernateTemplate hibernate = getHibernateTemplate();
		hibernate.save(rolArchivo);
	}

	@Override
	public void eliminar(RolArchivo rolArchivo) throws BussinessError {
		HibernateTemplate hibernate = getHibernateTemplate();
		hibernate.delete(rolArchivo);
		
	}

	@Override
	public boolean existe(RolArchivo rolArchivo) {
		HibernateTemplate hibernate = getHibernateTemplate();
		String hql = "FROM RolArchivo rol WHERE rol.codigoRol = ?";
		Object values[] = {rolArchivo.getCodigoRol()};
		List lista = hibernate.find(hql, values);
		// Returns true as soon as any role with this codigoRol exists.
		if(lista.size()>0){
			return true;
		}
		return false;
	}

	@Override
	public List getRolArchivos() {
		HibernateTemplate hibernate = getHibernateTemplate();
		// Returns all roles in one query with no paging.
		String hql = "FROM RolArchivo rol order by rol.codigoRol asc";
		List lista = hibernate.find(hql);
		return lista;
	}

	@Override
	public List<RolArchivo> getRolArchivos(RolArchivo rolArchivo) {
		HibernateTemplate hibernate = getHibernateTemplate();
		String hql = "FROM RolArchivo rol WHERE " +
				"LOWER(rol.descripcion) like ? order by rol.codigoRol asc";
		// Puts % around the lowercased description so LIKE matches it anywhere: a term of "Adm"
		// becomes "%adm%". A % or _ typed into the description also acts as a wildcard. A null
		// description throws NullPointerException here.
		Object values[] = {"%"
				.concat(rolArchivo.getDescripcion().toLowerCase()).concat("%")};
		List<RolArchivo> lista = hibernate.find(hql, values);

		return lista;
	}

	@Override
	public void modificar(RolArchivo rolArchivo) throws BussinessError {
		HibernateTemplate hibernate = getHibernateTemplate();
		hibernate.update(rolArchivo);
	}

	@Override
	public RolArchivo getRolArchivo(RolArchivo rolArchivo) {
		HibernateTemplate ht = getHibernateTemplate();
		String hql = "FROM RolArchivo rolArchivo where " +
					" rolArchivo.codigoRol = ? ";
		Object values[]= {rolArchivo.getCodigoRol()};
		List<RolArchivo> lista = ht.find(hql,values);
		// If several rows share the code, only the first is used.
		return lista.isEmpty() ?new RolArchivo():lista.get(0);
	}

}
