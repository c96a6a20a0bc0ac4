/*
 * Wraps the components from a registrar so that creating each named one is recorded as a trace
 * section carrying its name. Components whose name is null are passed through undecorated. Every
 * other component is replaced by a decorated copy whose factory opens the section, runs the
 * component's own factory and then closes the section.
 */
package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import event.listen.Component;
import components.HashHolder;

public class TracedComponentRegistrar implements HashHolder
{
  @Override
  public List<Component<?>> decorateComponents(ComponentRegistrar registrar)
  {
    List<Component<?>> decoratedComponents = new ArrayList<>();
    for (Component<?> component : registrar.getComponents()) {
      String originalName = component.getName();
      if (originalName == null) {
        decoratedComponents.add(component);
        continue;
      }

      Component<?> instrumentedComponent =
        component.decorate((container) -> {
          try {
            TraceSections.beginSection(originalName);
            Object decorated = component.getFactory().create(container);
            return decorated;
          } finally {
            TraceSections.endSection();
          }
        });
      decoratedComponents.add(instrumentedComponent);
    }
    return decoratedComponents;
  }
}
