/*
 * Shows a modal table of the updater's databases, one row per entity with name, installed version,
 * server version and an install checkbox preset from its instalar property. Accept copies each
 * checkbox back into its entity's instalar flag. Cancel or closing the window sets the updater's
 * cancel flag instead and leaves the flags as they were.
 */
package CALVAFEN;

import jEner.propiedad.JePropiedadBoolean;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Diálogo modal con las bases de datos del servidor: el usuario marca las que desea instalar.
 */
public class DialogoListaBdD extends JDialog {

    public DialogoListaBdD(AplicacionCalenerBD aplicacion, ActualizadorBD actualizador) {
        super(aplicacion.getFrame(), aplicacion.getRecurso("diaListaBdD_Titulo"), true);

        // Una fila por base de datos: nombre, versión instalada, versión del servidor, instalar
        JPanel tabla = new JPanel(new GridLayout(0, 4, 12, 4));
        // A GridLayout with zero rows and four columns adds rows as needed, filling left to right.
        // The four header labels therefore form the first row, and each database adds exactly four
        // cells.
        tabla.add(new JLabel(aplicacion.getRecurso("diaListaBdD_Nombre")));
        tabla.add(new JLabel(aplicacion.getRecurso("diaListaBdD_VersionInstalada")));
        tabla.add(new JLabel(aplicacion.getRecurso("diaListaBdD_VersionServidor")));
        tabla.add(new JLabel(aplicacion.getRecurso("diaListaBdD_Instalar")));
        // checks[i] belongs to entity i. The accept handler writes back by the same index, so the
        // entity order must not change while the dialog is open.
        JCheckBox[] checks = new JCheckBox[actualizador.getNumEntidades()];
        for(int i=0; i<checks.length; i++) {
            BaseDeDatos bdd = (BaseDeDatos)actualizador.getEntidad(i);
            tabla.add(new JLabel(bdd.toString()));
            tabla.add(new JLabel(bdd.getPropiedad("versionInstalada").toString()));
            tabla.add(new JLabel(bdd.getPropiedad("versionFtp").toString()));
            tabla.add(checks[i] = new JCheckBox("", ((JePropiedadBoolean)bdd.getPropiedad("instalar")).getValor()));
        }

        JButton aceptar = new JButton(aplicacion.getRecurso("aceptar"));
        JButton cancelar = new JButton(aplicacion.getRecurso("cancelar"));
        aceptar.addActionListener(e -> {
            for(int i=0; i<checks.length; i++) {
                ((JePropiedadBoolean)actualizador.getEntidad(i).getPropiedad("instalar")).setValor(checks[i].isSelected());
            }
            dispose();
        });
        cancelar.addActionListener(e -> {
            actualizador.setActualizacionCancelada(true);
            dispose();
        });
        // The title-bar close does not pass through the cancel button, so this listener also marks
        // the update as cancelled. DISPOSE_ON_CLOSE then disposes the dialog.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                actualizador.setActualizacionCancelada(true);
            }
        });

        JPanel botones = new JPanel();
        botones.add(aceptar);
        botones.add(cancelar);
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(tabla, BorderLayout.CENTER);
        panel.add(botones, BorderLayout.SOUTH);
        setContentPane(panel);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getRootPane().setDefaultButton(aceptar);
        // Centrado en la ventana principal una vez que tiene su tamaño
        pack();
        setLocationRelativeTo(aplicacion.getFrame());
    }
}
