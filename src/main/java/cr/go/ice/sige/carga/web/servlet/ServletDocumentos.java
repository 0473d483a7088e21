/*
 * Sends one file, taken from the HTTP session, to the client as an attachment download. When the
 * session attribute "buscar" is 1, the "archivo" attribute is an Archivo, and its content is
 * fetched through the archivoBo Spring bean, which also marks it as downloaded; otherwise the
 * attribute already holds an ArchivoPuro with the bytes. With no file, a default PNG from the
 * application's images folder is sent. Exceptions are only printed and never rethrown.
 */
package cr.go.ice.sige.carga.web.servlet;

import cr.go.ice.sige.carga.bo.ArchivoBo;
import cr.go.ice.sige.carga.domain.Archivo;
import cr.go.ice.sige.carga.domain.ArchivoPuro;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ServletDocumentos extends HttpServlet implements Servlet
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

	private void doAll(HttpServletRequest request, HttpServletResponse response)
	{
		InputStream in = null;
		Integer buscar = null;
		ArchivoPuro archivoPuro = null;

		try
		{
			buscar = (Integer) request.getSession().getAttribute("buscar");

			// equals(1) compares against a boxed Integer, so a missing attribute or any other
			// value takes the session path; a non-Integer attribute fails the cast and lands in
			// the catch.
			if (buscar != null && buscar.equals(1))
			{
				WebApplicationContext springContext = WebApplicationContextUtils
						.getWebApplicationContext(this.getServletContext());

				ArchivoBo archivoBo = (ArchivoBo) springContext
						.getBean("archivoBo");

				Archivo archivo = (Archivo) request.getSession().getAttribute(
						"archivo");

				archivoPuro = archivoBo.buscar(archivo);
				// Marking the file as downloaded happens before any bytes are written, so it is
				// recorded even if streaming fails later.
				archivoBo.fueDescargado(archivo);

			}
			else
			{
				archivoPuro = (ArchivoPuro) request.getSession().getAttribute(
						"archivo");
			}

			// Removing the attribute means a stored file is served once; a second request without
			// buscar finds null and gets the default image.
			request.getSession().removeAttribute("archivo");

			if (archivoPuro != null)
			{
				in = new ByteArrayInputStream(archivoPuro.getArchivo());
			}
			else
			{
				archivoPuro = new ArchivoPuro();
				archivoPuro.setTipoDocumento("image/png");
				archivoPuro.setNombreArchivo("photo.png");

				in = this.asignaFotoDefault();
			}

			response.setContentType(archivoPuro.getTipoDocumento());
			response.setHeader("Content-type", archivoPuro.getTipoDocumento());

			response.setHeader("pragma", "no-cache");
			response.setHeader("Cache-control",
					"no-cache, no-store, must-revalidate");

			response.setHeader("Content-Disposition", "attachment;filename=\""
					+ archivoPuro.getNombreArchivo() + "\"");

			int b;
			while ((b = in.read()) != -1)
			{
				response.getOutputStream().write(b);
			}
			// Setting in to null after closing keeps the finally block from closing the stream a
			// second time.
			in.close();
			in = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private InputStream asignaFotoDefault() throws FileNotFoundException
	{
		String path = this.getServletContext().getRealPath(File.separator);

		return new FileInputStream(path + "/images/photo.png");
	}
}
