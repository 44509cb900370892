// Stand-in for Tensura's existence (EP) storage interface.
package io.github.manasmods.tensura.storage.ep;

public interface IExistence {
	double getEP();
	void setEP(double ep);
}
