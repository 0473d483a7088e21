/*
 * Persists and queries files through HibernateTemplate. Inserts, deletes, existence and lookup by
 * code use the ArchivoPuro mapping, while the lists and name checks use Archivo. An empty lookup
 * gives a new ArchivoPuro and an empty list gives a new ArrayList. esAgregable, esModificable and
 * esEliminable each look for another file with the same name and type, answering TRUE when none
 * exists.
 */
package cr.go.ice.sige.carga.dao.impl;

import com.vvs.bussiness.BussinessError;

import cr.go.ice.sige.carga.dao.ArchivoDao;
import cr.go.ice.sige.carga.domain.Archivo;
import cr.go.ice.sige.carga.domain.ArchivoPuro;
import cr.go.ice.sige.carga.domain.TipoArchivo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ArchivoDaoHB extends HibernateDaoSupport implements ArchivoDao {


	public void agregar(ArchivoPuro archivo) throws BussinessError {
		HibernateTemplate hibernate = this.getHibernateTemplate();		
		hibernate.save(archivo);
	}

	public void modificar(ArchivoPuro archivo) throws BussinessError {
		HibernateTemplate hibernate = this.getHibernateTemplate();		
		hibernate.update(archivo);
	}

	/**
	 * Hibernate resolves the mapping from the class of the object passed in, so this updates
	 * through the Archivo mapping.
	 */
	public void modificar(Archivo archivo) throws BussinessError {
		HibernateTemplate hibernate = this.getHibernateTemplate();		
		hibernate.update(archivo);
	}
	
	public void eliminar(ArchivoPuro archivo) throws BussinessError {
		HibernateTemplate hibernate = this.getHibernateTemplate();		
		hibernate.delete(archivo);
	}

	/**
	 * Queries ArchivoPuro by codigoArchivo even though it takes an Archivo, so only that code
	 * counts.
	 */
	public boolean existe(Archivo archivo) {
		HibernateTemplate hibernate = this.getHibernateTemplate();		
		String hql = "FROM ArchivoPuro archivo WHERE archivo.codigoArchivo = ?  ";
        Object[] values = {archivo.getCodigoArchivo()};
		List lista = hibernate.find(hql, values);			
		if (lista.size() > 0)
			return true;
		else
			return false;
	}

	public ArchivoPuro buscar(Archivo archivo) {
		HibernateTemplate hibernate = this.getHibernateTemplate();		
		String hql = "FROM ArchivoPuro archivo WHERE archivo.codigoArchivo = ?  ";
		Object[] values = {archivo.getCodigoArchivo()};
		List<ArchivoPuro> lista = hibernate.find(hql, values);			
		if (lista.size() > 0)
			return lista.get(0);
		else
			return new ArchivoPuro();
	}

	/**
	 * Newest fechaArchivo first, with no estado filter, so inactive files are included.
	 */
	public List<Archivo> getArchivos() {
		HibernateTemplate hibernate = this.getHibernateTemplate();
        String hql = "FROM Archivo archivo order by archivo.fechaArchivo desc";
		List<Archivo> lista = hibernate.find(hql);
		return lista;
	}

	@SuppressWarnings("unchecked")
	public List<Archivo> getListaPorTipo(TipoArchivo tipo) {

		HibernateTemplate ht = this.getHibernateTemplate();

		// Name, then fechaCreacion ascending, so files that share a name list oldest first.
		String hql = "FROM Archivo archivo WHERE archivo.tipoArchivo.codigoTipoArchivo = ? "
			+ " order by archivo.nombreArchivo, archivo.fechaCreacion ";

		Object[] values = { tipo.getCodigoTipoArchivo() };
		List<Archivo> lista = ht.find(hql, values);
		if (lista.isEmpty()) {
			return new ArrayList<Archivo>();
		} else {
			return lista;
		}
	}
	
	@SuppressWarnings("unchecked")
	public List<Archivo> getListaPorTipoActivo(TipoArchivo tipo) {

		HibernateTemplate ht = this.getHibernateTemplate();

		// Only estado = 1 rows; within one name the newest fechaCreacion comes first, the reverse
		// of getListaPorTipo.
		String hql = "FROM Archivo archivo WHERE archivo.tipoArchivo.codigoTipoArchivo = ? AND archivo.estado=1"
			+ " order by archivo.nombreArchivo asc, archivo.fechaCreacion desc ";

		Object[] values = { tipo.getCodigoTipoArchivo() };
		List<Archivo> lista = ht.find(hql, values);
		if (lista.isEmpty()) {
			return new ArrayList<Archivo>();
		} else {
			return lista;
		}
	}

	
	/**
	 * TRUE if any file, active or not, references the type.
	 */
	public boolean existenArchivos(TipoArchivo tipo) {

		HibernateTemplate hibernate = this.getHibernateTemplate();
		
		String hql = "FROM Archivo archivo"+
		" WHERE archivo.tipoArchivo.codigoTipoArchivo = ? ";

		Object[] values = { tipo.getCodigoTipoArchivo() };
		@SuppressWarnings("unchecked")
		List<Object> lista = hibernate.find(hql, values);
		if (lista.size() > 0)
			return true;
		else
			return false;

	}

	public Boolean esAgregable(Archivo archivo) {

		HibernateTemplate hibernate = this.getHibernateTemplate();
		
		// A name clashes only with an active file (estado = 1) of the same type. Example: an
		// active "a.txt" of type 5 makes this FALSE for another "a.txt" of type 5, but not for one
		// of type 6.
		String hql = "FROM Archivo archivo"+
		" WHERE archivo.nombreArchivo = ? and archivo.tipoArchivo.codigoTipoArchivo = ? and archivo.estado = 1 ";

		Object[] values = { archivo.getNombreArchivo(),archivo.getTipoArchivo().getCodigoTipoArchivo() };
		@SuppressWarnings("unchecked")
		List<Object> lista = hibernate.find(hql, values);
		if (lista.size() > 0) {
			lista.clear();
			return Boolean.FALSE;
		} else {
			lista.clear();
			return Boolean.TRUE;
		}
		
	}

	public Boolean esModificable(Archivo archivo) {
		
		HibernateTemplate hibernate = this.getHibernateTemplate();
		
		// Excludes the file's own codigoArchivo, so keeping its current name on update does not
		// clash with itself.
		String hql = "FROM Archivo archivo"+
			" WHERE archivo.nombreArchivo = ? and archivo.tipoArchivo.codigoTipoArchivo = ?"+
			" and archivo.estado = 1 and archivo.codigoArchivo <> ? ";

		Object[] values = { archivo.getNombreArchivo(),archivo.getTipoArchivo().getCodigoTipoArchivo(),
			archivo.getCodigoArchivo()};
		@SuppressWarnings("unchecked")
		List<Object> lista = hibernate.find(hql, values);
		if (lista.size() > 0) {
			lista.clear();
			return Boolean.FALSE;
		} else {
			lista.clear();
			return Boolean.TRUE;
		}
	}

	public Boolean esEliminable(Archivo archivo) {
		
		HibernateTemplate hibernate = this.getHibernateTemplate();
		
		// No estado filter here, so an inactive file with the same name and type, other than this
		// one, also yields FALSE.
		String hql = "FROM Archivo archivo"+
			" WHERE archivo.nombreArchivo = ? and archivo.tipoArchivo.codigoTipoArchivo = ?" +
			" and archivo.codigoArchivo <> ? ";

		Object[] values = { archivo.getNombreArchivo(),archivo.getTipoArchivo().getCodigoTipoArchivo(),
			archivo.getCodigoArchivo()};
		@SuppressWarnings("unchecked")
		List<Object> lista = hibernate.find(hql, values);
		if (lista.size() > 0) {
			lista.clear();
			return Boolean.FALSE;
		} else {
			lista.clear();
			return Boolean.TRUE;
		}
	}

	public Integer getcantidadHijos(TipoArchivo tipo) {

		HibernateTemplate ht = this.getHibernateTemplate();

		// Counts the files of one type by joining on the type code. The first result element is
		// returned, and an empty result maps to 0.
		String hql = "Select count(*)"+
			" FROM Archivo archivo,TipoArchivo tipoArchivo"+
			" WHERE archivo.tipoArchivo.codigoTipoArchivo = tipoArchivo.codigoTipoArchivo" +
			" AND tipoArchivo.codigoTipoArchivo = ? ";

		Object[] values = {tipo.getCodigoTipoArchivo() };
		@SuppressWarnings("unchecked")
		List<Integer> lista = ht.find(hql, values);
		if (lista.isEmpty()) {
			return 0;
		} else {
			return lista.get(0);
		}
	}
}
