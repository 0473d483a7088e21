/*
 * Links a user to a file role until fechaExpiracion. The constructor pre-fills both references
 * with empty objects, and identity rests on codigoRolUsuario alone.
 */
package cr.go.ice.sige.carga.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * @Objetivo: Clase que representa la asignación de un rol de archivo a un usuario hasta una fecha de expiración.
 */
public class RolUsuario implements Serializable {

  private Long codigoRolUsuario;
  private RolArchivo rolArchivo;
  private UsuarioCarga usuario;
  private Date fechaExpiracion;

  /**
   * Empty role and user let callers set nested values, such as getRolArchivo().setCodigoRol(...),
   * on a fresh object without a null check.
   */
  public RolUsuario() {
	rolArchivo = new RolArchivo();
	usuario = new UsuarioCarga();
  }

  public Long getCodigoRolUsuario() {
	return codigoRolUsuario;
  }

  public void setCodigoRolUsuario(Long codigoRolUsuario) {
	this.codigoRolUsuario = codigoRolUsuario;
  }

  public RolArchivo getRolArchivo() {
	return rolArchivo;
  }

  public void setRolArchivo(RolArchivo rolArchivo) {
	this.rolArchivo = rolArchivo;
  }

  public UsuarioCarga getUsuario() {
	return usuario;
  }

  public void setUsuario(UsuarioCarga usuario) {
	this.usuario = usuario;
  }

  public Date getFechaExpiracion() {
	return fechaExpiracion;
  }

  public void setFechaExpiracion(Date fechaExpiracion) {
	this.fechaExpiracion = fechaExpiracion;
  }

  @Override
  public int hashCode() {
	final int prime = 31;
	int result = 1;
	// Only the assignment code feeds the hash, so two unsaved assignments with null codes both
	// hash to 31 and are equal, whatever user or role they carry.
	result = prime * result + ((codigoRolUsuario == null) ? 0 : codigoRolUsuario.hashCode());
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
	RolUsuario other = (RolUsuario) obj;
	if (codigoRolUsuario == null) {
	  if (other.codigoRolUsuario != null)
		return false;
	} else if (!codigoRolUsuario.equals(other.codigoRolUsuario))
	  return false;
	return true;
  }

}
