package cr.go.ice.sige.carga.web.servlet;

import cr.go.ice.sige.carga.domain.TipoArchivo;

import java.io.IOException;
import java.util.List;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Escribe la imagen de la categoria con el codigo codigoTipoArchivo, tomada de la lista de
 * categorias que los controladores dejan en la sesion: el atributo "nombreLista" dice en cual
 * atributo esta la lista actual.
 */
public class ServletImagenes extends HttpServlet implements Servlet
{
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException
	{
		doAll(request, response);
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException
	{
		doAll(request, response);
	}

	private void doAll(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		TipoArchivo tipoArchivo = null;

		try
		{
			String nombreLista = (String) request.getSession().getAttribute("nombreLista");
			List<TipoArchivo> lista = (List<TipoArchivo>) request.getSession().getAttribute(nombreLista);
			Long codigoTipoArchivo = Long.valueOf(request.getParameter("codigoTipoArchivo"));

			for (TipoArchivo tipo : lista)
			{
				if (codigoTipoArchivo.equals(tipo.getCodigoTipoArchivo()))
				{
					tipoArchivo = tipo;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (tipoArchivo == null || tipoArchivo.getImagen() == null)
		{
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		response.setContentType(tipoArchivo.getTipoDocumento());
		response.getOutputStream().write(tipoArchivo.getImagen());
	}
}
