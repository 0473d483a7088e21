package cr.go.ice.sige.carga.web.bundle;

import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class Bundle {

    /**
     * ruta del contexto para obtener los labels actuales
     */
    public static final String SIGE_BUNDLES_RESOURCES = "cr.go.ice.sige.carga.web.bundle.recursos";
    /**
     * Loaded once, when the class is first used. If the bundle is missing, class initialization
     * fails.
     */
    private static PropertyResourceBundle rcs = (PropertyResourceBundle) ResourceBundle.getBundle(SIGE_BUNDLES_RESOURCES);

    /**
     * Obtiene los labels desde los resources para visualizar componentes.
     */
    public static String getEtiqueta(String llave) {
        // A missing key yields "?llave?", e.g. "?titulo?", instead of an exception.
        String rtn = "?" + llave + "?";
        try {
            rtn = rcs.getString(llave);
        } catch (MissingResourceException ex) {
        }
        return rtn;
    }
}
