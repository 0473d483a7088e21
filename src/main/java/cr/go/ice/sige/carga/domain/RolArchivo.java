package cr.go.ice.sige.carga.domain;

import java.io.Serializable;

/**
 * @Objetivo: Clase que representa un rol de archivo, que da acceso a las aplicaciones asociadas a él.
 */
public class RolArchivo implements Serializable {

  public static final Long ROL_ADMIN = 1L; //Rol de administrador: ve todas las aplicaciones.

  private Long codigoRol;
  private String descripcion;

  public RolArchivo() {
  }

  public Long getCodigoRol() {
	return codigoRol;
  }

  public void setCodigoRol(Long codigoRol) {
	this.codigoRol = codigoRol;
  }

  public String getDescripcion() {
	return descripcion;
  }

  public void setDescripcion(String descripcion) {
	this.descripcion = descripcion;
  }

  @Override
  public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + ((codigoRol == null) ? 0 : codigoRol.hashCode());
	return result;
  }

  @Override
  public boolean equals(Object obj) {
	if (this == obj)
	  return true;
	if (obj == null)
	  return false;
	if (getClass() != obj.getClass())
	  return false;
	RolArchivo other = (RolArchivo) obj;
	if (codigoRol == null) {
	  if (other.codigoRol != null)
		return false;
	} else if (!codigoRol.equals(other.codigoRol))
	  return false;
	return true;
  }

}
