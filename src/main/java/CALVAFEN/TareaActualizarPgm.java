package CALVAFEN;

import jEner.archivo.JeArchivoTxt;
import jEner.gui.JeDialogoProgreso;
import jEner.gui.JeUtil;
import jEner.nucleo.JeTarea;

import java.io.File;
import java.io.IOException;

/**
 * Task that compares the local version with actualizarPgm.txt on the server and, if allowed and
 * confirmed, downloads the listed files and closes the program.
 */
public class TareaActualizarPgm extends JeTarea
{
	AplicacionCalenerBD aplicacion;

	public TareaActualizarPgm(AplicacionCalenerBD aplicacion)
	{
		this.aplicacion= aplicacion;
	}

	@Override
	public void ejecutar() 
	{
		try
		{
			notificarOyentes("mensaje", aplicacion.getRecurso("msgEstado_actualizandoPgm"));

			// Descarga el archivo "actualizarPgm.txt" del servidor HTTP
			String urlRaiz= "http://actualizaciones.example/CALENER/calener-bd/ACT_PGM/";
			JeUtil.descargarArchivo(urlRaiz+ "actualizarPgm.txt", "actualizarPgm.txt");
			File fileActualizar= new File("actualizarPgm.txt");

			JeArchivoTxt actualizar= new JeArchivoTxt(fileActualizar);
			actualizar.cargarTxt();
			
			float versionMinActualizable= Float.parseFloat( actualizar.getLinea(0) );
			float versionPgmHttp= Float.parseFloat( actualizar.getLinea(1) );
			
			// Si no procede actualizar el programa:
			if(versionPgmHttp == AplicacionCalenerBD.VERSION)
			{
				// La versión local es la más reciente
				JeUtil.mostrarMensajeInfo(aplicacion, aplicacion.getRecurso("msgInfo_PgmYaActualizado") );
				fileActualizar.delete();
				return;
			}
			else if(versionPgmHttp > AplicacionCalenerBD.VERSION)
			{
				// Procede actualizar el programa
				if(versionMinActualizable > AplicacionCalenerBD.VERSION)
				{
					// No es posible actualizar
					JeUtil.mostrarMensajeInfo(aplicacion, aplicacion.getRecurso("msgInfo_PgmNoActualizable")+ versionPgmHttp );
					fileActualizar.delete();
					return;
				}
				else
				{
					// Es posible actualizar
					int seActualiza= JeUtil.mostrarMensajeConf(aplicacion, aplicacion.getRecurso("msgConf_DeseaActulizarPgm"), 2);
					// Only 0 starts the download; 1 deletes the list and returns.
					if(seActualiza == 1)
					{
						fileActualizar.delete();
						return;
					}

					if(seActualiza == 0)
					{
						// Crea un diálogo de progreso
						JeDialogoProgreso dialogo= new JeDialogoProgreso(
								aplicacion.getFrame(),
								aplicacion.getRecurso("diaAct_Titulo"),
								aplicacion.getIcono(),
								aplicacion.getRecurso("diaAct_Boton"),
								aplicacion.getRecurso("diaAct_Mensaje"), 2, actualizar.getNumeroLineas());
						dialogo.setVisible(true);

						// Descarga cada uno de los archivos; el diálogo se oculta y la lista se borra aunque falle una descarga
						try
						{
							for(int i=2; i<actualizar.getNumeroLineas(); i++)
							{
								// A path outside the working directory throws and stops the
								// remaining downloads.
								String archivoADescargar= comprobarRuta(actualizar.getLinea(i));
								dialogo.setValor(i);
								JeUtil.descargarArchivo(urlRaiz+ archivoADescargar, archivoADescargar);
							}
						}finally
						{
							dialogo.setVisible(false);
							fileActualizar.delete();
						}

						// Cierra el programa
						JeUtil.mostrarMensajeInfo(aplicacion, aplicacion.getRecurso("msgInfo_ArrancarDeNuevo") );
						// Reached only if every download succeeded. On failure, finally still
						// hides the dialog and deletes the list, and the catch shows the error
						// without exiting.
						aplicacion.getAccion("salir").ejecutar();
						return;
					}
				}
			}
			else if(versionPgmHttp < AplicacionCalenerBD.VERSION)
			{
				JeUtil.mostrarMensajeInfo(aplicacion, aplicacion.getRecurso("msgInfo_PgmMasReciente") );
				fileActualizar.delete();
				return;
			}
		}catch(Exception ex)
		{
			JeUtil.mostrarMensajeError(aplicacion, aplicacion.getRecurso("msgError_conectandoInternet") );
		}
	}

	// Comprueba que la ruta local queda dentro del directorio de trabajo
	private static String comprobarRuta(String archivo) throws IOException
	{
		File base= new File(".").getCanonicalFile();
		File destino= new File(archivo).getCanonicalFile();
		if( ! destino.toPath().startsWith(base.toPath()) || destino.equals(base) )
			throw new IOException(archivo);
		return archivo;
	}

}
