package cr.go.ice.sige.carga.domain;

import java.io.Serializable;

/**
 * @Objetivo: Clase que representa una aplicación, que agrupa categorías y archivos y a la que da acceso un rol.
 */
public class Aplicacion implements Serializable {

  private Integer codigoAplicacion; //Código digitado por el usuario.
  private String nombre;
  private String descripcion;
  private RolArchivo rolArchivo; //Rol que da acceso a la aplicación.

  public Aplicacion() {
	rolArchivo = new RolArchivo();
  }

  public Integer getCodigoAplicacion() {
	return codigoAplicacion;
  }

  public void setCodigoAplicacion(Integer codigoAplicacion) {
	this.codigoAplicacion = codigoAplicacion;
  }

  public String getNombre() {
	return nombre;
  }

  public void setNombre(String nombre) {
	this.nombre = nombre;
  }

  public String getDescripcion() {
	return descripcion;
  }

  public void setDescripcion(String descripcion) {
	this.descripcion = descripcion;
  }

  public RolArchivo getRolArchivo() {
	return rolArchivo;
  }

  public void setRolArchivo(RolArchivo rolArchivo) {
	this.rolArchivo = rolArchivo;
  }

  @Override
  public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + ((codigoAplicacion == null) ? 0 : codigoAplicacion.hashCode());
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
	Aplicacion other = (Aplicacion) obj;
	if (codigoAplicacion == null) {
	  if (other.codigoAplicacion != null)
		return false;
	} else if (!codigoAplicacion.equals(other.codigoAplicacion))
	  return false;
	return true;
  }

}
