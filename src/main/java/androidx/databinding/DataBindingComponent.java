package androidx.databinding;

/** Stands for the data-binding compiler's generated interface (one getter per @BindingAdapter class); none here. */
public interface DataBindingComponent {
}
