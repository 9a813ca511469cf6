/*
 * What the data binding compiler would generate for this app (library 1.3.1): no layout uses a
 * binding adapter that needs an instance, so the component has no getters.
 */
package android.databinding;

public interface DataBindingComponent {
}
