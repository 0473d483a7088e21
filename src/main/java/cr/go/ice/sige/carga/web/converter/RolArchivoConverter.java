/*
 * Converts a RolArchivo to and from a single string for a JSF component. getAsString joins the
 * role code and the description with a separator, and getAsObject splits that string back into a
 * new RolArchivo holding those two fields. Malformed input, or an object that is not a RolArchivo,
 * becomes a ConverterException with an error FacesMessage, so JSF reports a conversion error
 * instead of a raw exception.
 */
package cr.go.ice.sige.carga.web.converter;

import cr.go.ice.sige.carga.domain.RolArchivo;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class RolArchivoConverter implements Converter
{
    public RolArchivoConverter()
	{
		
	}

	public Object getAsObject(FacesContext context, UIComponent component,
			String value)
	{
		try
		{
			// The split must give exactly two parts, so a description that itself contains the
			// separator gives three parts and is rejected below.
			String[] valores = value.split("ºªº");

			if (valores.length != 2)
			{
				FacesMessage msg = new FacesMessage();
				msg.setSeverity(FacesMessage.SEVERITY_ERROR);
				msg.setSummary("Error de conversión para Rol de Archivo");
				throw new ConverterException(msg);
			}

			RolArchivo rolArchivo = new RolArchivo();
			// Spaces around either part are trimmed, so " 12 ºªº Ventas " gives code 12 and
			// description "Ventas"; a code like "abc" throws NumberFormatException, caught below.
			rolArchivo.setCodigoRol(new Long(Integer.parseInt(valores[0].trim())));
			rolArchivo.setDescripcion(valores[1].trim());

			return rolArchivo;
		}
		catch (NumberFormatException e)
		{
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("Error de conversión para Rol de Archivo");
			msg
					.setDetail("Error de conversión para Rol de Archivo ");
			throw new ConverterException(msg);
		}
		catch (ArrayIndexOutOfBoundsException aioobe)
		{
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("Error de conversión. La cantidad de valores no es correcta");
			msg
					.setDetail("Error de conversión. La cantidad de valores no es correcta");
			throw new ConverterException(msg);
		}
	}

	public String getAsString(FacesContext context, UIComponent component,
			Object object)
	{
		String valor = "";
		/*
		 * Es importante que esto sea un instanceof y no una comparación directa
		 * porque desde el componente solo se espera que sea de la clase
		 * RolArchivo, pero otra posibilidad es que sea de una clase que herede de
		 * ésta.
		 */
		if (object instanceof RolArchivo)
		{
			RolArchivo rolArchivo = (RolArchivo) object;
			// This produces the two-part form getAsObject expects: code 12 with description
			// "Ventas" becomes "12ºªºVentas".
			valor = rolArchivo.getCodigoRol() + "ºªº" + rolArchivo.getDescripcion();
			return valor;
		}
		else
		{
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg
					.setSummary("Error de conversión, el objeto no corresponde a un Rol de Archivo");
			msg
					.setDetail("Error de conversión, el objeto no corresponde a un Rol de Archivo");
			throw new ConverterException(msg);
		}

	}

}
