// Stands in for androidx.databinding.DataBindingComponent (data binding runtime, served by no
// registry). The data binding compiler writes it with one getter per instance binding adapter;
// this app's layouts use only static adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
