/*
 * Intercepts EL reads of controller properties of type UIComponent. It calls the getter by
 * reflection, climbs the returned component's parents to the root and compares that root by
 * identity with the current view root. Only on a mismatch does it mark the property resolved,
 * still returning null. In every other case it leaves resolution unmarked, so the next resolvers
 * in the chain read the value normally; writes, types and descriptors are never claimed here.
 */
package cr.go.ice.sige.carga.web;

import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.el.ELContext;
import javax.el.ELException;
import javax.el.ELResolver;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Los controladores son de sesion y guardan sus tablas (binding) en un campo. Un componente
 * pertenece a la vista que lo construyo: cuando una propiedad de tipo UIComponent tiene un
 * componente de otra vista, este resolver responde null, para que JSF construya uno nuevo y lo
 * guarde con el setter del controlador.
 */
public class ComponenteVistaELResolver extends ELResolver {

    @Override
    public Object getValue(ELContext context, Object base, Object property) {
        // Maps, lists, arrays, components and bundles are left to the other resolvers without any
        // introspection.
        if (base == null || property == null || base instanceof Map || base instanceof List
                || base.getClass().isArray() || base instanceof UIComponent || base instanceof ResourceBundle) {
            return null;
        }
        FacesContext facesContext = FacesContext.getCurrentInstance();
        PropertyDescriptor propiedad = buscarPropiedad(base, property.toString());
        // Nothing is resolved here outside a JSF request, for an unknown or write-only property,
        // or for a type that is not a component.
        if (facesContext == null || propiedad == null || propiedad.getReadMethod() == null
                || !UIComponent.class.isAssignableFrom(propiedad.getPropertyType())) {
            return null;
        }
        try {
            UIComponent componente = (UIComponent) propiedad.getReadMethod().invoke(base);
            // A null component is not claimed either, so the regular bean resolver reads that null
            // itself.
            if (componente != null && raiz(componente) != facesContext.getViewRoot()) {
                context.setPropertyResolved(true);
            }
        } catch (ReflectiveOperationException e) {
            throw new ELException(e);
        }
        return null;
    }

    /**
     * Linear scan of the bean's introspected properties; returns null when no property has exactly
     * that name.
     */
    private static PropertyDescriptor buscarPropiedad(Object base, String nombre) {
        try {
            for (PropertyDescriptor propiedad : Introspector.getBeanInfo(base.getClass()).getPropertyDescriptors()) {
                if (propiedad.getName().equals(nombre)) {
                    return propiedad;
                }
            }
        } catch (IntrospectionException e) {
            throw new ELException(e);
        }
        return null;
    }

    private static UIComponent raiz(UIComponent componente) {
        // Follows getParent until it is null, so a component that was never attached is its own
        // root.
        while (componente.getParent() != null) {
            componente = componente.getParent();
        }
        return componente;
    }

    @Override
    public Class<?> getType(ELContext context, Object base, Object property) {
        return null;
    }

    /**
     * Does nothing and never marks the property resolved, so assignments pass on to the next
     * resolver.
     */
    @Override
    public void setValue(ELContext context, Object base, Object property, Object value) {
    }

    @Override
    public boolean isReadOnly(ELContext context, Object base, Object property) {
        return false;
    }

    @Override
    public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) {
        return null;
    }

    @Override
    public Class<?> getCommonPropertyType(ELContext context, Object base) {
        return null;
    }
}
