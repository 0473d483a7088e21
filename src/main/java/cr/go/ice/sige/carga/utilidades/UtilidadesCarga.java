package cr.go.ice.sige.carga.utilidades;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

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
}
