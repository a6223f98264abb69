// Sustituto de la biblioteca jEner: tarea que se ejecuta en su propio hilo y avisa a sus oyentes.
package jEner.nucleo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public abstract class JeTarea {

    private final List<BiConsumer<String, Object>> oyentes = new CopyOnWriteArrayList<>();

    public void addOyente(BiConsumer<String, Object> oyente) {
        oyentes.add(oyente);
    }

    public void arrancar() {
        new Thread(this::ejecutar, getClass().getSimpleName()).start();
    }

    public abstract void ejecutar();

    public void notificarOyentes(String tipo, Object valor) {
        for (BiConsumer<String, Object> o : oyentes) o.accept(tipo, valor);
    }
}
