package cr.go.ice.sige.carga.web.filters;

import cr.go.ice.msd.exception.MSDException;
import cr.go.ice.sige.carga.bo.UsuarioBo;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Esta clase se encarga de administrar la conexion de los usuarios
 * a la aplicacion. Obtiene el usuario de carga y lo guarda en la sesion;
 * si no existe ningun usuario en la base de datos se responde
 * con un error 401 indicando que el usuario no tiene acceso a la aplicacion
 */
public class CargaLoginFilter implements Filter
{
    private FilterConfig configuration;
    
    public void init(FilterConfig filterConfig) throws ServletException
	{
        configuration = filterConfig;
	}

    /**
     * Este metodo se encarga de guardar el usuario de carga en la sesion
     * antes de continuar con la cadena de filtros
     */
	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException
	{
		HttpServletResponse httpResponse = (HttpServletResponse) response;
        
		try
        {
			String cedula = request.getParameter("j_username");
			HttpSession session = ((HttpServletRequest) request).getSession( true );
			
			// Sin j_username se mantiene el usuario de la sesion, o se usa el parametro usuarioDefecto
			if (cedula == null)
			{
				if (session.getAttribute("usuarioCarga") != null)
				{
					chain.doFilter(request, response);
					return;
				}
				cedula = this.configuration.getInitParameter("usuarioDefecto");
			}
			
			WebApplicationContext springContext = WebApplicationContextUtils.
			getWebApplicationContext(this.configuration.getServletContext());
			
			UsuarioBo usuarioBo = (UsuarioBo) springContext.getBean("usuarioBo");
			UsuarioCarga usuarioCarga = cedula == null ? new UsuarioCarga() : usuarioBo.getUsuario(Long.valueOf(cedula));
			
			if(usuarioCarga.equals(new UsuarioCarga()))
			{
				httpResponse.sendError(401);
				return;
			}
			
			session.setAttribute("usuarioCarga", usuarioCarga);
			
			chain.doFilter(request, response);
			return;
		} 
		catch (MSDException msdex)
		{
			msdex.printStackTrace();
			httpResponse.sendError(500, msdex.getMessage());
			return;
		}
		catch (NumberFormatException nfe)
		{
			httpResponse.sendError( 500, nfe.getMessage());
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			httpResponse.sendError(500, e.getMessage());
			return;
		}
	}

	@Override
	public void destroy()
	{
		this.configuration = null;
	}

}
