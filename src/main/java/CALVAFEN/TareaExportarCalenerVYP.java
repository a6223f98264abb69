/*
 * Writes a CALENER-BD project's data into the CALENER-VYP XML file whose name is derived from the
 * chosen file. The constructor works out the target and backup names. ejecutar then checks that
 * the XML exists, loads it and passes its "Edificio" node to the project. It copies the untouched
 * file to the backup, writes the changed tree back to the original name, and turns &quot; into
 * plain quotes in the saved text.
 */
package CALVAFEN;

import jEner.archivo.JeArchivo;
import jEner.archivo.JeArchivoTxt;
import jEner.gui.JeUtil;
import jEner.nucleo.JeTarea;
import jEner.xml.JeXmlObjeto;
import jEner.xml.JeXmlReader;
import jEner.xml.JeXmlWriter;

import java.io.File;
import java.io.FileOutputStream;

//Inyecta los resultados de CALENER-BD en el archivo *.xml de CALENER-VYP
public class TareaExportarCalenerVYP extends JeTarea
{
	ProyectoCalenerBD proy;
	String archivoCte;
	String archivoXml;
	String archivoXml_ori;

	public TareaExportarCalenerVYP(ProyectoCalenerBD p, String archivo)
	{
		proy= p;
		archivoCte= archivo;
		
		// The extension is cut at the last dot, so "casa.cte" gives "casa.xml" and "casa_ori.xml";
		// a name with no dot makes substring(0, -1) throw here.
		int nPunto= archivoCte.lastIndexOf('.');
		archivoXml= archivoCte.substring(0, nPunto);
		archivoXml_ori= archivoCte.substring(0, nPunto);
		archivoXml= archivoXml + ".xml";
		archivoXml_ori= archivoXml_ori + "_ori.xml";
	}
	
	@Override
	public void ejecutar()
	{
		try
		{
			notificarOyentes("mensaje", proy.getAplicacion().getRecurso("msgEstado_exportandoCALENERVYP") + archivoCte);

			// Comprueba que existe el archivo
			File fileXml= new File(archivoXml);
			if( ! fileXml.exists() )
			{
				JeUtil.mostrarMensajeError(proy.getAplicacion(),
				proy.getAplicacion().getRecurso("msgError_noExisteArchivo") +" "+ archivoXml);
				return;
			}

			// Lee el archivo *.xml
			JeXmlObjeto xml= JeXmlReader.read(fileXml);

			// Escribe los datos del proyecto en el nodo "Edificio" del XML
			proy.escribirXmlVyp(xml.getKid("Edificio"));

			// Copia el archivo *.xml a *_ori.xml
			File fileXml_ori= new File(archivoXml_ori);
			// The copy comes before the write, so the _ori file always holds the XML as it was
			// before this export.
			JeArchivo.copiar(fileXml, fileXml_ori);

			// Y escribe el nuevo *.xml
			JeXmlWriter escritor = new JeXmlWriter(new FileOutputStream( fileXml ));
			escritor.writeXmlData(xml);
			escritor.close();

			// Sustituye &quot; por "
			JeArchivoTxt archivoTxt= new JeArchivoTxt(fileXml);
			archivoTxt.cargarTxt();
			// Each pass finds one line that still has &quot; and replaces every occurrence in it,
			// so the loop ends once no line has any left.
			for(;;)
			{
				int n= archivoTxt.findLineaContiene("&quot;");
				if( n < 0 ) break;
				String linea= archivoTxt.getLinea(n);
				String nuevaLinea= linea.replace("&quot;", "\"");
				archivoTxt.changeLinea(n, nuevaLinea);
			}
			archivoTxt.salvarTxt();

			JeUtil.mostrarMensajeInfo(proy.getAplicacion(),
			proy.getAplicacion().getRecurso("msgArchivoSustituidoVYP") + archivoXml_ori);
			
		}catch(Exception ex)
		{
			// A "Cancel" message gets the cancellation notice; any other failure reports a write
			// error on the XML path.
			if( "Cancel".equals(ex.getMessage()) )
			{
				JeUtil.mostrarMensajeError(proy.getAplicacion(),
				proy.getAplicacion().getRecurso("msgErrorCancelada"));
			}
			else
			{
				JeUtil.mostrarMensajeError(proy.getAplicacion(),
				proy.getAplicacion().getRecurso("msgErrorEscribiendoArchivo") + " "+ archivoXml);
			}
		}
	}

}
