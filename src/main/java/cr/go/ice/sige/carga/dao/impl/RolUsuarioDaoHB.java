/*
 * Stores and queries RolUsuario assignments, each of which links a rolArchivo to a usuario
 * identified by nuCedula and carries a fechaExpiracion. An assignment is current while
 * fechaExpiracion is on or after the database date truncated to the day. existe and getRolUsuario
 * apply that rule, while the role-or-cedula search and the full listing also include expired rows.
 * getRolUsuarioVencidos returns, for each role the user no longer holds as current, its most
 * recent expired assignment. modificar uses merge, so the state of a detached instance is copied
 * onto the persistent one.
 */
package cr.go.ice.sige.carga.dao.impl;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.dao.RolUsuarioDao;
import cr.go.ice.sige.carga.domain.RolUsuario;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.ArrayList;
import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class RolUsuarioDaoHB extends HibernateDaoSupport implements RolUsuarioDao{

	@Override
	public void agregar(RolUsuario rolUsuario) throws BussinessError {
		HibernateTemplate hibernate = getHibernateTemplate();
		hibernate.save(rolUsuario);
	}

	@Override
	public void eliminar(RolUsuario rolUsuario) throws BussinessError {
		HibernateTemplate hibernate = getHibernateTemplate();
		hibernate.delete(rolUsuario);
		
	}

	@Override
	public boolean existe(RolUsuario rolUsuario) {
		HibernateTemplate hibernate = getHibernateTemplate();
		// The role code and the cedula must both match, and the row must not be expired. A pair
		// whose assignments have all expired makes existe return false.
		String hql = "FROM RolUsuario rol WHERE rol.rolArchivo.codigoRol = ? " +
				"and rol.usuario.nuCedula = ? and rol.fechaExpiracion>= trunc(sysdate) ";
		Object values[] = {rolUsuario.getRolArchivo().getCodigoRol(),
				rolUsuario.getUsuario().getNuCedula()};
		List lista = hibernate.find(hql, values);
		if(lista.size()>0){
			return true;
		}
		return false;
	}

	@Override
	public List<RolUsuario> getRolUsuarios() {
		HibernateTemplate hibernate = getHibernateTemplate();
		// Sorted by cedula first, then by role code.
		String hql = "FROM RolUsuario rol order by " +
				"rol.usuario.nuCedula,rol.rolArchivo.codigoRol asc";
		List lista = hibernate.find(hql);
		return lista;
	}

	@Override
	public List<RolUsuario> getRolUsuarios(RolUsuario rolUsuario) {
		HibernateTemplate hibernate = getHibernateTemplate();
		// Filters by role when a role code is set and by cedula otherwise, so the role code wins
		// when both are set. With neither set, the result is an empty list. rolArchivo and usuario
		// must not be null, and expired assignments are included.
		if(rolUsuario.getRolArchivo().getCodigoRol() != null){
			String hql = "FROM RolUsuario rol WHERE " +
			"rol.rolArchivo.codigoRol = ?  ";
			Object values[] = {rolUsuario.getRolArchivo().getCodigoRol()};
			List<RolUsuario> lista = hibernate.find(hql, values);
			return lista; 
		}else{
			if (rolUsuario.getUsuario().getNuCedula() != null){
				String hql = "FROM RolUsuario rol WHERE " +
				"rol.usuario.nuCedula = ?  ";
				Object values[] = {rolUsuario.getUsuario().getNuCedula()};
				List<RolUsuario> lista = hibernate.find(hql, values);
				return lista;
			}
		}
		return new ArrayList<RolUsuario>();
	}

	@Override
	public void modificar(RolUsuario rolUsuario) throws BussinessError {
		HibernateTemplate hibernate = getHibernateTemplate();
		hibernate.merge(rolUsuario);
	}

	@Override
	public RolUsuario getRolUsuario(RolUsuario rolUsuario) {
		HibernateTemplate hibernate = getHibernateTemplate();
		String hql = "FROM RolUsuario rol WHERE " +
				"rol.rolArchivo.codigoRol = ? and rol.usuario.nuCedula = ? " +
				"and rol.fechaExpiracion>= trunc(sysdate) ";
		Object values[] = {rolUsuario.getRolArchivo().getCodigoRol(),
				rolUsuario.getUsuario().getNuCedula()};
		List<RolUsuario> lista = hibernate.find(hql, values);
		// Returns the first current assignment, or a new empty RolUsuario when none is current.
		return lista.isEmpty() ? new RolUsuario():lista.get(0);
	}

	@Override
	public List<RolUsuario> getRolUsuarioVencidos(UsuarioCarga usuario) {
		HibernateTemplate hibernate = getHibernateTemplate();
		// The not exists subquery keeps only roles that have no current assignment for this user.
		// The max subquery then keeps the row whose expiry is the latest of that role's past
		// assignments. Example: a role that expired twice returns only the later row, and a role
		// that is also granted until a future date returns nothing. distinct removes repeated rows
		// for the same entity.
		String hql = "Select distinct rolUsuario " +
				"FROM RolUsuario rolUsuario WHERE " +
				"rolUsuario.usuario.nuCedula = ? and " +
				"not exists(" +
					"select 1 from RolUsuario rolUsuario2 " +
					"   WHERE rolUsuario2.rolArchivo.codigoRol = rolUsuario.rolArchivo.codigoRol " +
					"   and rolUsuario2.usuario.nuCedula = rolUsuario.usuario.nuCedula " +
					"   and rolUsuario2.fechaExpiracion >= trunc(sysdate) " +
				") and rolUsuario.fechaExpiracion = " +
						"(Select max(rolUsuario2.fechaExpiracion) " +
						"   from RolUsuario rolUsuario2 " +
						"   where rolUsuario2.rolArchivo.codigoRol = rolUsuario.rolArchivo.codigoRol " +
						"  and rolUsuario2.fechaExpiracion < trunc(sysdate) " +
						"   and rolUsuario2.usuario.nuCedula = rolUsuario.usuario.nuCedula )";
		Object values[] = {usuario.getNuCedula()};
		List<RolUsuario> lista = hibernate.find(hql,values);
		return lista;
	}
}
