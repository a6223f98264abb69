package CALVAFEN;

import jEner.DOE22.archivo.JeArchivoInp;
import jEner.archivo.JeArchivo;
import jEner.gui.JeUtil;
import jEner.nucleo.JeTarea;

import java.io.File;

//Inyecta los resultados de CALENER-BD en el archivo *.inp de CALENER-GT
public class TareaExportarCalenerGT extends JeTarea
{
	ProyectoCalenerBD proy;
	String archivoPd2;
	String archivoInp;
	String archivoInp_ori;

	/**
	 * The file name must contain a dot, or substring throws here. For example "casa.pd2" gives
	 * "casa.inp" and "casa_ori.inp".
	 */
	public TareaExportarCalenerGT(ProyectoCalenerBD p, String archivo)
	{
		proy= p;
		archivoPd2= archivo;
		
		int nPunto= archivoPd2.lastIndexOf('.');
		archivoInp= archivoPd2.substring(0, nPunto);
		archivoInp_ori= archivoPd2.substring(0, nPunto);
		archivoInp= archivoInp + ".inp";
		archivoInp_ori= archivoInp_ori + "_ori.inp";
	}
	
	@Override
	public void ejecutar()
	{
		try
		{
			notificarOyentes("mensaje", proy.getAplicacion().getRecurso("msgEstado_exportandoCALENERGT") + archivoPd2);

			// Comprueba que existe el archivo
			File fileInp= new File(archivoInp);
			if( ! fileInp.exists() )
			{
				JeUtil.mostrarMensajeError(proy.getAplicacion(),
				proy.getAplicacion().getRecurso("msgError_noExisteArchivo") +" "+ archivoInp);
				return;
			}

			// Lee el archivo *.inp
			JeArchivoInp inp= new JeArchivoInp();
			inp.cargar(archivoInp);

			// Escribe los datos del proyecto en el INP
			proy.escribirInp(inp);

			// Copia el archivo *.inp a *_ori.inp
			File fileInp_ori= new File(archivoInp_ori);
			// The project was only written into memory so far, so this copy keeps the untouched
			// file. It must come before salvar.
			JeArchivo.copiar(fileInp, fileInp_ori);

			// Y salva el nuevo *.inp
			inp.salvar(archivoInp);

			JeUtil.mostrarMensajeInfo(proy.getAplicacion(),
			proy.getAplicacion().getRecurso("msgArchivoSustituidoGT") + archivoInp_ori);
		}catch(Exception ex)
		{
			// A "Cancel" message means the user cancelled. A failure after the copy leaves the
			// _ori.inp backup in place.
			if( "Cancel".equals(ex.getMessage()) )
			{
				JeUtil.mostrarMensajeError(proy.getAplicacion(),
				proy.getAplicacion().getRecurso("msgErrorCancelada"));
			}
			else
			{
				JeUtil.mostrarMensajeError(proy.getAplicacion(),
				proy.getAplicacion().getRecurso("msgErrorEscribiendoArchivo") + " "+ archivoInp);
			}
		}
	}

}
