/*
 * Saves, updates, deletes and queries UsuarioCarga users, with nuCedula as the key, through the
 * HibernateTemplate from HibernateDaoSupport. Listings sort by nombre ascending, and the name
 * search is a case-insensitive substring match. For an unknown cedula, getUsuario returns a new
 * empty UsuarioCarga instead of null. modificar uses merge, so a detached user's state is copied
 * into the session instead of the object being reattached.
 */
package cr.go.ice.sige.carga.dao.impl;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.dao.UsuarioDao;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class UsuarioDaoHB  extends HibernateDaoSupport implements UsuarioDao{

	@Override
	public void agregar(UsuarioCarga usuarioCarga) throws BussinessError {
		HibernateTemplate hibernate = getHibernateTemplate();
		hibernate.save(usuarioCarga);
		
	}

	@Override
	public void eliminar(UsuarioCarga usuarioCarga) throws BussinessError {
		HibernateTemplate hibernate = getHibernateTemplate();
		hibernate.delete(usuarioCarga);
		
	}

	@Override
	public boolean existe(UsuarioCarga usuarioCarga) {
		HibernateTemplate hibernate = getHibernateTemplate();
		String hql = "FROM UsuarioCarga usuario WHERE usuario.nuCedula = ?";
		Object values[] = {usuarioCarga.getNuCedula()};
		List lista = hibernate.find(hql, values);
        // The list is local and only its size matters. It is cleared before either return.
        if(lista.size()>0){
        	lista.clear();
            return true;  
        } 
        lista.clear();  
        return false;
	}

	@Override
	public List getUsuarios() {
		 HibernateTemplate hibernate = getHibernateTemplate();  
		 // Returns every user in one query with no paging.
		 String hql = "FROM UsuarioCarga usuario order by usuario.nombre asc";  
	        List lista = hibernate.find(hql);  
		return lista;
	}

	@Override
	public List getUsuarioN(UsuarioCarga usuarioCarga) {
		HibernateTemplate hibernate = getHibernateTemplate();  
		// Both the stored nombre and the search term are lowercased, so a term of "ANA" matches
		// "ana" and "Ana" alike. The unqualified nombre in the ORDER BY refers to the only entity
		// in the query.
		String hql = "FROM UsuarioCarga usuario WHERE " +
				"LOWER(usuario.nombre) like ? order by nombre asc";  
		// A null nombre throws NullPointerException before the query runs.
		Object values[] = {"%"
				.concat(usuarioCarga.getNombre().toLowerCase()).concat("%")};  
		List lista = hibernate.find(hql, values);
		return lista;
	}

	@Override
	public void modificar(UsuarioCarga usuarioCarga) throws BussinessError {
		HibernateTemplate hibernate = getHibernateTemplate();
		hibernate.merge(usuarioCarga);
	}

	@Override
	public UsuarioCarga getUsuario(Long cedula) {
		 HibernateTemplate hibernate = getHibernateTemplate();  
		 String hql = "FROM UsuarioCarga usuario WHERE usuario.nuCedula = ?";
		 Object values[]={cedula};
		 List lista = hibernate.find(hql,values);  
		 // The raw list holds UsuarioCarga rows, so the first row is cast. An empty result returns
		 // a new UsuarioCarga whose fields are unset.
		 return lista.isEmpty()?new UsuarioCarga():(UsuarioCarga)lista.get(0);
	}
}
