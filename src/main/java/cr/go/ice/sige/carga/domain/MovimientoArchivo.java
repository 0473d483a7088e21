/*
 * Holds one file movement: its key (date and user cédula), the file, category and application
 * codes, and the action text, plus three display names that stay null until a query fills them.
 * Identity rests on the key alone, so two movements are the same in sets and maps exactly when
 * their keys match, whatever file or action they carry.
 */
package cr.go.ice.sige.carga.domain;

import java.io.Serializable;

/**
 * @Objetivo: Clase que representa un movimiento (agregar, modificar o eliminar) hecho sobre un archivo.
 */
public class MovimientoArchivo implements Serializable {

  private MovimientoArchivoId id; //Fecha del movimiento y cédula del usuario que lo hizo.
  private Long codigoTipoArchivo;
  private Long codigoArchivo;
  private String nombreArchivo;
  private String accion; //Texto de la acción, Ej. "Agregar Archivo".
  private Integer codigoAplicacion;
  //Nombres que se muestran en la consulta; no se almacenan.
  private String nombreAplicacion;
  private String nombreTipoArchivo;
  private String nombreUsuario;

  public MovimientoArchivo() {
  }

  /**
   * Takes only the stored values, so the three display names stay null on objects built here.
   */
  public MovimientoArchivo(MovimientoArchivoId id, Long codigoTipoArchivo, Long codigoArchivo, String nombreArchivo,
      String accion, Integer codigoAplicacion) {
	this.id = id;
	this.codigoTipoArchivo = codigoTipoArchivo;
	this.codigoArchivo = codigoArchivo;
	this.nombreArchivo = nombreArchivo;
	this.accion = accion;
	this.codigoAplicacion = codigoAplicacion;
  }

  public MovimientoArchivoId getId() {
	return id;
  }

  public void setId(MovimientoArchivoId id) {
	this.id = id;
  }

  public Long getCodigoTipoArchivo() {
	return codigoTipoArchivo;
  }

  public void setCodigoTipoArchivo(Long codigoTipoArchivo) {
	this.codigoTipoArchivo = codigoTipoArchivo;
  }

  public Long getCodigoArchivo() {
	return codigoArchivo;
  }

  public void setCodigoArchivo(Long codigoArchivo) {
	this.codigoArchivo = codigoArchivo;
  }

  public String getNombreArchivo() {
	return nombreArchivo;
  }

  public void setNombreArchivo(String nombreArchivo) {
	this.nombreArchivo = nombreArchivo;
  }

  public String getAccion() {
	return accion;
  }

  public void setAccion(String accion) {
	this.accion = accion;
  }

  public Integer getCodigoAplicacion() {
	return codigoAplicacion;
  }

  public void setCodigoAplicacion(Integer codigoAplicacion) {
	this.codigoAplicacion = codigoAplicacion;
  }

  public String getNombreAplicacion() {
	return nombreAplicacion;
  }

  public void setNombreAplicacion(String nombreAplicacion) {
	this.nombreAplicacion = nombreAplicacion;
  }

  public String getNombreTipoArchivo() {
	return nombreTipoArchivo;
  }

  public void setNombreTipoArchivo(String nombreTipoArchivo) {
	this.nombreTipoArchivo = nombreTipoArchivo;
  }

  public String getNombreUsuario() {
	return nombreUsuario;
  }

  public void setNombreUsuario(String nombreUsuario) {
	this.nombreUsuario = nombreUsuario;
  }

  /**
   * Hashes only the key, in step with equals; with a null key the result is 31 * 1 + 0 = 31.
   */
  @Override
  public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + ((id == null) ? 0 : id.hashCode());
	return result;
  }

  @Override
  public boolean equals(Object obj) {
	if (this == obj)
	  return true;
	if (obj == null)
	  return false;
	// getClass is compared instead of using instanceof, so an instance of a subclass never equals
	// a MovimientoArchivo.
	if (getClass() != obj.getClass())
	  return false;
	MovimientoArchivo other = (MovimientoArchivo) obj;
	// Two movements with null keys are equal to each other, and two movements by the same user at
	// the same millisecond are equal even if their file and action differ.
	if (id == null) {
	  if (other.id != null)
		return false;
	} else if (!id.equals(other.id))
	  return false;
	return true;
  }

}
