package cr.go.ice.sige.carga.utilidades;

import cr.go.ice.sige.carga.domain.Archivo;
import cr.go.ice.sige.carga.domain.TipoArchivo;

/**
 * Incluye la informacion del Archivo que describe el objeto Archivo y es
 * utilizado para visualizar. Esto incluye algunos campo adicionales como el
 * tamanno formateado y el icono que permite visualizar su tipo.
 *
 */
public interface ArchivoVisualizado {



    /**
     * Getter para el nombre
     *
     * @return
     */
    public String getNombre();

    /**
     * Getter para el tamanno visual del archivo. Formateando.
     *
     * @return
     */
    public String getTamanno();

    /**
     * Getter para la fecha de creacion
     *
     * @return
     */
    public String getFechaCreacionString();

    /**
     * Getter para la feche de modificacion
     *
     * @return
     */
    public String getFechaModificacionString();

    /**
     * Getter par el tipo de codigo del objeto
     *
     * @return
     */
    public String getTipo();

    /**
     * Getter para el directorio donde se almacena la imagen que describe el
     * archivo
     *
     * @return
     */
    public String getDireccionImagen();

    /**
     * Getter para indicar si es archivo.
     *
     * @return
     */
    public Boolean getEsArchivo();

    /**
     * Getter para indicar si es de acceso publico
     *
     * @return
     */
    public Boolean getEsPublico();

    /**
     * Getter para obtener el objeto Archivo
     *
     * @return
     */
    public Archivo getArchivoObjeto();
    
    
    /**
     * Returns the TipoArchivo domain object itself, while getTipo returns the type only as a
     * String. Callers that need the type's other fields should use this getter instead of parsing
     * the String.
     */
    public TipoArchivo getTipoArchivoObjeto();
}
