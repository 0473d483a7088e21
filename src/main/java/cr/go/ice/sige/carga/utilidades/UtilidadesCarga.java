package cr.go.ice.sige.carga.utilidades;

import cr.go.ice.sige.carga.domain.TipoArchivo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.Part;

/**
 * Utilidades de la plataforma de carga.
 */
public class UtilidadesCarga {

    /**
     * Lee el contenido completo de un archivo.
     *
     * @param file archivo a leer
     * @return los bytes del archivo
     * @throws IOException si el archivo no existe o no se puede leer
     */
    public static byte[] getBytesFromFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Pasa la imagen subida a la categoría. Sin archivo nuevo, la imagen guardada se mantiene.
     */
    public static void asignarImagen(TipoArchivo tipoArchivo, Part imagen) throws IOException {
        if (imagen != null && imagen.getSize() > 0) {
            tipoArchivo.setImagen(imagen.getInputStream().readAllBytes());
            tipoArchivo.setNombreImagen(imagen.getSubmittedFileName());
            tipoArchivo.setTipoDocumento(imagen.getContentType());
        }
    }
}
