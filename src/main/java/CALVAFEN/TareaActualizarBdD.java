package CALVAFEN;

import jEner.archivo.JeArchivoTxt;
import jEner.gui.JeDialogoProgreso;
import jEner.gui.JeUtil;
import jEner.nucleo.JeTarea;
import jEner.propiedad.JePropiedadBoolean;
import jEner.propiedad.JePropiedadFloat;

import java.io.File;
import java.io.IOException;

/**
 * Task that fetches the database catalogue, lets the user pick databases to install, rewrites
 * BdD/listaBdD.txt and closes the program if anything was installed.
 */
public class TareaActualizarBdD extends JeTarea
{
	AplicacionCalenerBD aplicacion;

	public TareaActualizarBdD(AplicacionCalenerBD aplicacion) 
	{
		this.aplicacion= aplicacion;
	}

	@Override
	public void ejecutar()
	{
		try
		{
			int nBasesDeDatosActualizadas=0;
			notificarOyentes("mensaje", aplicacion.getRecurso("msgEstado_actualizandoBdD"));
			
			String urlRaiz= "http://actualizaciones.example/CALENER/calener-bd/ACT_BdD/";

			// Descarga el archivo "ActualizadorBdD.xml" del servidor HTTP
			JeUtil.descargarArchivo(urlRaiz+ "ActualizadorBdD.xml", "BdD/ActualizadorBdD.xml");
			File fileActualizar= new File("BdD/ActualizadorBdD.xml");
			// The catalogue read here is then taken as the last project of the application, so no
			// project may be added between this read and the cast below.
			aplicacion.leerXml(fileActualizar);
			fileActualizar.delete();

			// Recupera ActualizadorBD
			ActualizadorBD actualizador= (ActualizadorBD)aplicacion.getProyecto(aplicacion.getNumProyectos()-1);
			
			// Recorre actualizador e indica en las entidades las versiones actualmente instaladas
			for(int i=0; i<actualizador.getNumEntidades(); i++)
			{
				String nombreBdD= actualizador.getEntidad(i).toString();
				// Only ProyectoCalenerBD projects with exactly the same name count, and an entity
				// with no match keeps the versionInstalada it was read with.
				for(int j=0; j<aplicacion.getNumProyectos(); j++)
				{
					if( (aplicacion.getProyecto(j) instanceof ProyectoCalenerBD) &&
						(aplicacion.getProyecto(j).toString().equals(nombreBdD)) )
					{
						float valor= ((JePropiedadFloat)( aplicacion.getProyecto(j).getPropiedad("version") ) ).getValor();
						((JePropiedadFloat)( actualizador.getEntidad(i).getPropiedad("versionInstalada") ) ).setValor(valor);
					}
				}
				
			}

			// Muestra el diálogo para que el usuario seleccione las BdD que desea actualizar
			DialogoListaBdD dialogo= new DialogoListaBdD(aplicacion, actualizador);
			dialogo.pack();
			// The flags read below must already hold the user's choice when this call returns.
			dialogo.setVisible(true);

			// Si no se ha cancelado...
			if(! actualizador.getActualizacionCancelada())
			{
				// Recorre la lista de entidades de actualizador para descargar...
				JeArchivoTxt archivoListaBdD= new JeArchivoTxt(new File("BdD/listaBdD.txt"));
				// The list is rebuilt from scratch on every run, so it must end up naming every
				// database to keep, not only the new ones.
				archivoListaBdD.delTodasLineas();

				// If an install throws, the loop stops, listaBdD.txt is not saved and the catch
				// reports it as a connection error.
				for(int i=0; i<actualizador.getNumEntidades(); i++)
				{
					boolean instalar= ((JePropiedadBoolean)( actualizador.getEntidad(i).getPropiedad("instalar") )).getValor();
					float versionInstalada= ((JePropiedadFloat)( actualizador.getEntidad(i).getPropiedad("versionInstalada") )).getValor();
					float versionFtp= ((JePropiedadFloat)( actualizador.getEntidad(i).getPropiedad("versionFtp") )).getValor();

					// Descarga las BdD seleccionadas por el usuario
					if(instalar)
					{
						instalarBdD((BaseDeDatos)actualizador.getEntidad(i));
						nBasesDeDatosActualizadas++;

						// y las añade el archivo "BdD/listaBdD.txt"
						archivoListaBdD.addLinea( actualizador.getEntidad(i).getPropiedad("archivoXml").toString() );
					}else
					{
						// También las añade al archivo "BdD/listaBdD.txt" si hay alguna versión instalada
						if(versionInstalada > 0)
							archivoListaBdD.addLinea( actualizador.getEntidad(i).getPropiedad("archivoXml").toString() );
					}
				}

				// Saved only when every chosen install succeeded. It lists newly installed
				// databases plus those whose installed version is above 0.
				archivoListaBdD.salvarTxt();

				// The program exits only after an install, so the new databases are loaded on the
				// next start.
				if(nBasesDeDatosActualizadas > 0)
				{
					JeUtil.mostrarMensajeInfo(aplicacion, aplicacion.getRecurso("msgInfo_ArrancarDeNuevoBdDActualizada") );
					aplicacion.getAccion("salir").ejecutar();
				}
			}
		}catch(Exception ex)
		{
			// Any failure, including a bad catalogue or a failed cast, shows the same connection
			// message.
			JeUtil.mostrarMensajeError(aplicacion, aplicacion.getRecurso("msgError_conectandoInternet") );
		}
	}

	/**
	 * Downloads the file list named by archivoListaArchivos, then each file it lists, to the same
	 * relative path locally.
	 */
	private void instalarBdD(BaseDeDatos BdD) throws Exception
	{
		String archivoListaArchivos= comprobarRuta( ( BdD.getPropiedad("archivoListaArchivos") ).toString() );

		String urlRaiz= "http://actualizaciones.example/CALENER/calener-bd/ACT_BdD/";

		// Descarga del servidor HTTP el archivo con la lista de archivos de la BdD
		JeUtil.descargarArchivo(urlRaiz+ archivoListaArchivos, archivoListaArchivos);

		File fileListaArchivos= new File(archivoListaArchivos);
		JeArchivoTxt archivoTxt= new JeArchivoTxt(fileListaArchivos);
		archivoTxt.cargarTxt();
		// Progress runs from 0 to the line count, and setValor(i) is called before file i
		// downloads, so the bar stops one short of full.
		JeDialogoProgreso dialogo= new JeDialogoProgreso(
				aplicacion.getFrame(),
				aplicacion.getRecurso("diaActBdD_Titulo"),
				aplicacion.getIcono(),
				aplicacion.getRecurso("diaActBdD_Boton"),
				aplicacion.getRecurso("diaActBdD_Mensaje")+ BdD.toString(), 0, archivoTxt.getNumeroLineas());
		dialogo.setVisible(true);

		// Descarga cada uno de los archivos; el diálogo se oculta y la lista se borra aunque falle una descarga
		try
		{
			for(int i=0; i<archivoTxt.getNumeroLineas(); i++)
			{
				String archivoADescargar= comprobarRuta(archivoTxt.getLinea(i));
				dialogo.setValor(i);
				JeUtil.descargarArchivo(urlRaiz+ archivoADescargar, archivoADescargar);
			}
		}finally
		{
			dialogo.setVisible(false);
			fileListaArchivos.delete(); // Borra el archivo con la lista de archivos
		}
	}

	// Comprueba que la ruta local queda dentro del directorio de trabajo
	private static String comprobarRuta(String archivo) throws IOException
	{
		File base= new File(".").getCanonicalFile();
		// Canonical paths resolve "..", so "sub/../../x" lands outside the base and throws.
		// Path.startsWith compares whole names, so a sibling "/work2" does not match a base
		// "/work". The base itself ("." ) is also rejected.
		File destino= new File(archivo).getCanonicalFile();
		if( ! destino.toPath().startsWith(base.toPath()) || destino.equals(base) )
			throw new IOException(archivo);
		return archivo;
	}
	
}
