/*
 * Composite key of a movement, compared and hashed by the date's millisecond count and by the user
 * cédula, with a null matching only a null.
 */
package cr.go.ice.sige.carga.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * @Objetivo: Llave compuesta de un movimiento de archivo: la fecha del movimiento y la cédula del usuario.
 */
public class MovimientoArchivoId implements Serializable {

  private Date fecha;
  private Long usuario;

  public MovimientoArchivoId() {
  }

  public MovimientoArchivoId(Date fecha, Long usuario) {
	this.fecha = fecha;
	this.usuario = usuario;
  }

  public Date getFecha() {
	return fecha;
  }

  public void setFecha(Date fecha) {
	this.fecha = fecha;
  }

  public Long getUsuario() {
	return usuario;
  }

  public void setUsuario(Long usuario) {
	this.usuario = usuario;
  }

  @Override
  public int hashCode() {
	final int prime = 31;
	int result = 1;
	// Hashes the millisecond count rather than the Date, so the hash agrees with the getTime
	// comparison in equals.
	result = prime * result + ((fecha == null) ? 0 : Long.valueOf(fecha.getTime()).hashCode());
	result = prime * result + ((usuario == null) ? 0 : usuario.hashCode());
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
	MovimientoArchivoId other = (MovimientoArchivoId) obj;
	if (fecha == null) {
	  if (other.fecha != null)
		return false;
	} else if (other.fecha == null || fecha.getTime() != other.fecha.getTime())
	  return false;
	if (usuario == null) {
	  if (other.usuario != null)
		return false;
	} else if (!usuario.equals(other.usuario))
	  return false;
	return true;
  }

}
